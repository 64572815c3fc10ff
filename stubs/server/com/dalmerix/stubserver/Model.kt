// Stand-in for the Dalmerix booking API server: the state it keeps in memory. Part of the stub
// server in this folder (see StubServer.kt); seeded from seed.json, changed only by requests.
package com.dalmerix.stubserver

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.InputStreamReader
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

// Seeded records. Every constructor parameter has a default, so Gson uses the no-arg constructor
// and keys missing from seed.json keep these defaults.

class Address(
    var streetAddress: String = "", var city: String = "", var country: String = "", var postalCode: String = "",
    var lat: String? = null, var long: String? = null, var phone: String? = null
)

class Location(
    var id: Int = 0, var name: String = "", var locationName: String = "", var slug: String = "",
    var timezone: String = "UTC", var currencyCode: String = "USD", var currencySymbol: String = "$",
    var isoCountryCode: String = "US", var address: Address = Address(), var waiver: String? = null,
    var paymentsEnabled: Boolean = false, var paymentOptional: Boolean = false, var paymentGatewayName: String? = null,
    var squareLocationId: String? = null, var providerSelection: Boolean = true, var showCost: Boolean = true,
    var hideDuration: Boolean = false, var offline: Boolean = false, var requiresApproval: Boolean = false,
    var cancellationProtection: Boolean = false, var cancellationWindowHours: Int = 24,
    var cancellationChargePercent: Int = 50, var checkInMinutesBefore: Int = 60, var taxPercent: Double = 0.0,
    var slotMinutes: Int = 30, var noPreferenceForbidden: Boolean = false, var noPreferenceTop: Boolean = false,
    var randomNoPreference: String? = "sequential"
) {
    val displayName get() = if (locationName.isEmpty()) name else "$name - $locationName"
}

/** Working hours: ISO weekdays (1 = Monday) and "HH:mm" times. */
class Hours(var days: List<Int> = emptyList(), var open: String = "09:00", var close: String = "17:00")

/** A recurring group session (class) of a group service, held by one provider (room). */
class SessionPlan(
    var providerId: Int = 0, var days: List<Int> = emptyList(), var start: String = "18:00",
    var end: String = "19:00", var capacity: Int = 5
)

class Service(
    var id: Int = 0, var locationId: Int = 0, var name: String = "", var durationType: String = "fixed",
    var isGroup: Boolean = false, var callInOnly: Boolean = false, var isHidden: Boolean = false, var order: Int = 0,
    var providerDesignation: String? = null, var image: String? = null, var description: String? = null,
    /** Price of [duration] minutes; variable services are priced pro rata. */
    var costCents: Int = 0, var duration: Int = 60,
    var minDuration: Int = 30, var maxDuration: Int = 120, var step: Int = 30,
    var paymentRequired: Boolean = false, var waitList: Boolean = true, var sessions: List<SessionPlan> = emptyList()
) {
    val variable get() = durationType != "fixed" && !isGroup
}

class Provider(
    var id: Int = 0, var locationId: Int = 0, var name: String = "", var image: String? = null,
    var description: String? = null, var galleryImages: List<String>? = null, var sortOrder: Int = 0,
    var walkInOnly: Boolean = false, var hours: List<Hours> = emptyList(), var services: List<Int> = emptyList()
)

class Option(
    var id: Int = 0, var serviceId: Int = 0, var name: String = "", var costCents: Int = 0, var duration: Int = 0,
    var groupId: Int? = null, var image: String? = null, var providers: List<Int>? = null
)

class CustomField(
    var id: Int = 0, var locationId: Int = 0, var question: String = "", var type: String = "text",
    var required: Boolean = false, var active: Boolean = true
)

class ServiceGroup(var id: Int = 0, var locationId: Int = 0, var name: String = "", var order: Int = 0, var services: List<Int> = emptyList())

class User(
    var id: Int = 0, var firstName: String = "", var lastName: String = "", var email: String? = null,
    var phone: String? = null, var password: String? = null, var userLevel: String = "client", var valid: Int = 1,
    var policiesAccepted: Boolean = true, var claimed: Boolean = true, var accessClientInformation: Int = 0,
    var managedLocations: MutableList<Int> = mutableListOf(), var locations: MutableList<Int> = mutableListOf(),
    var homeLocation: Int? = null, var pushProvider: Int? = null, var savedCard: String? = null,
    var paymentRequired: Boolean = false, var deleted: Boolean = false,
    /** device token -> device os */
    var deviceTokens: MutableMap<String, String> = mutableMapOf()
) {
    val isAdmin get() = userLevel == "location_admin"
    val fullName get() = "$firstName $lastName".trim()
    fun manages(locationId: Int) = isAdmin && locationId in managedLocations
}

class Customer(var id: Int = 0, var userId: Int = 0, var locationId: Int = 0, var blocked: Boolean = false)

class Seed(
    var locations: List<Location> = emptyList(), var users: List<User> = emptyList(),
    var serviceGroups: List<ServiceGroup> = emptyList(), var services: List<Service> = emptyList(),
    var providers: List<Provider> = emptyList(), var options: List<Option> = emptyList(),
    var customFields: List<CustomField> = emptyList(), var customers: List<Customer> = emptyList()
)

// Records made by requests. Times of day are minutes since midnight.

class Session(val id: Int, val serviceId: Int, val providerId: Int, val date: LocalDate, val start: Int, val end: Int, val capacity: Int)

class WaitEntry(val id: Int, val userId: Int, val serviceId: Int, val providerId: Int?, val date: LocalDate)

/** type "currency" (value in currency units) or "percentage" (value as a fraction, 0.15 = 15 %). */
class PriceMod(val operation: String, val type: String, val value: Double, val currencyLocale: String)

class Booking(
    var id: Int, val userId: Int, val locationId: Int, val serviceId: Int, val providerId: Int,
    val date: LocalDate, val start: Int, val end: Int, val sessionId: Int?, val optionIds: List<Int>,
    val answers: Map<Int, String>, var status: String, val createdBy: Int, val source: String?,
    val serviceCents: Int, val paymentRequired: Boolean, val paymentOptional: Boolean,
    val cpRequired: Boolean, val cpAgreed: Boolean, val cpWindowHours: Int, val cpPercent: Int
) {
    var paidCents = 0
    var cancelledOn: LocalDateTime? = null
    var cancelledBy: Int? = null
    var checkedIn = false
    var noShow = false
    var emailReminder = true
    var smsReminder = false
    /** Cancellation-policy outcome fixed at cancellation or no-show: "charge"/"refund" and the amount in cents. */
    var action: Pair<String, Int>? = null
    var actionSkipped = false
    var priceMod: PriceMod? = null
    val cancelled get() = cancelledOn != null
    val startsAt: LocalDateTime get() = date.atStartOfDay().plusMinutes(start.toLong())
    val endsAt: LocalDateTime get() = date.atStartOfDay().plusMinutes(end.toLong())
}

class Price(val sub: Int, val discount: Int, val markup: Int, val tax: Int) {
    val total get() = sub - discount + markup + tax
}

class Store(seed: Seed, val clock: Clock) {
    val locations = seed.locations
    val users = seed.users.associateBy { it.id }.toMutableMap()
    val serviceGroups = seed.serviceGroups
    val services = seed.services
    val providers = seed.providers
    val options = seed.options
    val customFields = seed.customFields
    val customers = seed.customers.toMutableList()
    /** token -> (user id, expiry in UTC) */
    val tokens = mutableMapOf<String, Pair<Int, LocalDateTime>>()
    val bookings = linkedMapOf<Int, Booking>()
    /** Group sessions, made when first listed; keyed by service/provider/date/start. */
    val sessions = linkedMapOf<String, Session>()
    val waitList = mutableListOf<WaitEntry>()
    /** (booking id, name, value) */
    val bookingMeta = mutableListOf<Triple<Int, String, String>>()
    /** What a real server would send by mail or push: invites, password resets, wait-list news. */
    val outbox = mutableListOf<String>()
    private var lastId = 1000 + ((seed.users.map { it.id } + seed.customers.map { it.id }).maxOrNull() ?: 0)

    fun newId() = ++lastId
    fun location(id: Int?) = locations.find { it.id == id }
    fun locationBySlug(slug: String?) = locations.find { it.slug.equals(slug, ignoreCase = true) }
    fun service(id: Int?) = services.find { it.id == id }
    fun provider(id: Int?) = providers.find { it.id == id }
    fun option(id: Int?) = options.find { it.id == id }
    fun userByEmail(email: String?) = users.values.find { !it.deleted && it.email != null && it.email.equals(email?.trim(), ignoreCase = true) }
    fun customer(userId: Int, locationId: Int) = customers.find { it.userId == userId && it.locationId == locationId }
    fun link(userId: Int, locationId: Int) = customer(userId, locationId)
        ?: Customer(newId(), userId, locationId).also { customers.add(it) }

    fun now(loc: Location): LocalDateTime = LocalDateTime.now(clock.withZone(ZoneId.of(loc.timezone)))
    fun nowUtc(): LocalDateTime = LocalDateTime.now(clock.withZone(ZoneId.of("UTC")))
    fun money(loc: Location, cents: Int) = loc.currencySymbol + decimal(cents)

    companion object {
        fun load(clock: Clock): Store {
            val stream = Store::class.java.getResourceAsStream("seed.json")
                ?: error("com/dalmerix/stubserver/seed.json is not on the class path")
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            val seed = InputStreamReader(stream, Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
            return Store(seed, clock)
        }
    }
}

fun decimal(cents: Int): String = String.format(Locale.US, "%.2f", cents / 100.0)
fun hm(minutes: Int) = String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60)
fun flag(b: Boolean) = if (b) 1 else 0

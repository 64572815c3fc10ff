// Stand-in for the Dalmerix booking API server: the JSON shapes the app's Api*.kt classes read,
// built from the in-memory state. Part of the stub server in this folder (see StubServer.kt).
package com.dalmerix.stubserver

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import kotlin.math.roundToInt

fun Store.userJson(u: User): Map<String, Any?> = mapOf(
    "id" to u.id, "firstName" to u.firstName, "lastName" to u.lastName, "full_name" to u.fullName,
    "email" to u.email, "phone" to u.phone, "policies_accepted" to u.policiesAccepted, "user_level" to u.userLevel,
    "valid" to u.valid, "access_client_information" to u.accessClientInformation,
    "push_notifications_provider" to provider(u.pushProvider)?.let { mapOf("location" to it.locationId, "provider" to it.id) },
    "home_location" to u.homeLocation, "managed_locations" to if (u.isAdmin) u.managedLocations else null,
    "locations" to u.locations.map { it.toString() }
)

fun Store.bookingUserJson(u: User, locationId: Int): Map<String, Any?> = mapOf(
    "id" to u.id, "firstName" to u.firstName, "email" to u.email, "phone" to u.phone,
    "has_been_claimed" to u.claimed, "has_been_blocked" to (customer(u.id, locationId)?.blocked == true),
    "has_payment_required" to u.paymentRequired
)

fun Store.locationJson(loc: Location): Map<String, Any?> {
    val a = loc.address
    return mapOf(
        "id" to loc.id, "parent_id" to null, "name" to loc.name, "location_name" to loc.locationName, "slug" to loc.slug,
        "waiver" to loc.waiver,
        "address" to mapOf(
            "street_address" to a.streetAddress, "city" to a.city, "country" to a.country, "postal_code" to a.postalCode,
            "formatted_address" to listOf(a.streetAddress, "${a.city} ${a.postalCode}".trim(), a.country).filter { it.isNotEmpty() }.joinToString(", "),
            "lat" to a.lat, "long" to a.long, "phone" to a.phone, "timezone_id" to loc.timezone
        ),
        "currency_code" to loc.currencyCode, "currency_symbol" to loc.currencySymbol, "iso_country_code" to loc.isoCountryCode,
        "hide_duration" to flag(loc.hideDuration), "show_cost" to flag(loc.showCost),
        "payments_enabled" to flag(loc.paymentsEnabled), "payment_optional" to flag(loc.paymentOptional),
        "offline" to flag(loc.offline), "provider_selection" to flag(loc.providerSelection),
        "custom_fields" to flag(customFields.any { it.locationId == loc.id && it.active }),
        "service_groups" to flag(serviceGroups.any { it.locationId == loc.id }),
        "cancellation_protection_enabled" to loc.cancellationProtection,
        "no_preference_forbidden" to loc.noPreferenceForbidden, "no_preference_top" to loc.noPreferenceTop,
        "payment_gateway_name" to loc.paymentGatewayName, "square_location_id" to loc.squareLocationId,
        "random_no_preference" to loc.randomNoPreference, "avok" to true
    )
}

fun Store.serviceJson(s: Service, available: Boolean = true, message: String? = null): Map<String, Any?> {
    val loc = location(s.locationId)!!
    val range = if (s.variable) "${money(loc, variableCents(s, s.minDuration))} - ${money(loc, variableCents(s, s.maxDuration))}"
    else money(loc, s.costCents)
    return mapOf(
        "id" to s.id, "name" to s.name, "call_in_only" to flag(s.callInOnly),
        "duration_type" to if (s.variable) "variable" else "fixed", "group_service_type" to if (s.isGroup) "class" else null,
        "is_group" to flag(s.isGroup), "is_hidden" to flag(s.isHidden), "order" to s.order,
        "provider_designation" to s.providerDesignation,
        "status" to mapOf("available" to flag(available), "message" to message),
        "service_options" to flag(options.any { it.serviceId == s.id }), "image" to s.image,
        "description" to s.description, "bookingPriceRange" to range
    )
}

fun variableCents(s: Service, minutes: Int) = s.costCents * minutes / maxOf(1, s.duration)

fun Store.price(b: Booking): Price {
    val loc = location(b.locationId)!!
    val sub = b.serviceCents + b.optionIds.sumOf { option(it)?.costCents ?: 0 }
    val m = b.priceMod
    val modCents = when {
        m == null -> 0
        m.type == "percentage" -> (sub * m.value).roundToInt()
        else -> (m.value * 100).roundToInt()
    }
    val discount = if (m?.operation == "subtraction") minOf(modCents, sub) else 0
    val markup = if (m?.operation == "addition") modCents else 0
    val tax = ((sub - discount + markup) * loc.taxPercent / 100).roundToInt()
    return Price(sub, discount, markup, tax)
}

fun Store.formatMod(loc: Location, m: PriceMod): String =
    if (m.type == "percentage") BigDecimal(m.value * 100).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%"
    else money(loc, (m.value * 100).roundToInt())

fun Store.priceModJson(b: Booking, m: PriceMod): Map<String, Any?> = mapOf(
    "bookingID" to b.id, "operation" to m.operation,
    "amount" to mapOf("type" to m.type, "value" to m.value, "currencyLocale" to m.currencyLocale, "formatted" to formatMod(location(b.locationId)!!, m))
)

fun Store.invoiceJson(b: Booking, loc: Location): Map<String, Any?> {
    val p = price(b)
    val lines = mutableListOf(mapOf("name" to service(b.serviceId)!!.name, "amount" to money(loc, b.serviceCents), "type" to "service"))
    b.optionIds.mapNotNull { option(it) }.forEach { lines.add(mapOf("name" to it.name, "amount" to money(loc, it.costCents), "type" to "service-option")) }
    if (p.markup > 0) lines.add(mapOf("name" to "Price adjustment", "amount" to money(loc, p.markup), "type" to "price-modification"))
    val m = b.priceMod
    return mapOf(
        "amount_required" to money(loc, if (b.paymentRequired || b.paymentOptional) p.total else 0),
        "discount" to if (m == null || p.discount == 0) null else mapOf(
            "amount" to if (m.type == "percentage") formatMod(loc, m).removeSuffix("%") else decimal(p.discount),
            "type" to if (m.type == "percentage") "percentage" else "amount", "formatted" to formatMod(loc, m)
        ),
        "line_items" to lines, "sub_total" to money(loc, p.sub), "sub_total_value" to p.sub / 100f,
        "tax" to if (loc.taxPercent > 0) money(loc, p.tax) else null, "tax_value" to if (loc.taxPercent > 0) p.tax / 100f else null,
        "total" to money(loc, p.total), "total_value" to p.total / 100f
    )
}

/** What cancelling at [now] would do under the cancellation policy, or null if it would not violate it. */
fun Store.cancelAction(b: Booking, now: LocalDateTime): Pair<String, Int>? {
    if (!b.cpAgreed || now.isBefore(b.startsAt.minusHours(b.cpWindowHours.toLong()))) return null
    val charge = price(b).total * b.cpPercent / 100
    return if (b.paidCents > 0) "refund" to maxOf(0, b.paidCents - charge) else "charge" to charge
}

fun Store.inCheckInWindow(b: Booking, now: LocalDateTime): Boolean {
    val loc = location(b.locationId)!!
    return !now.isBefore(b.startsAt.minusMinutes(loc.checkInMinutesBefore.toLong())) && !now.isAfter(b.endsAt)
}

fun Store.bookingJson(b: Booking): Map<String, Any?> {
    val loc = location(b.locationId)!!
    val provider = provider(b.providerId)!!
    val now = now(loc)
    val total = price(b).total
    val preview = if (b.cancelled) null else cancelAction(b, now)
    val action = if (b.cancelled) b.action else preview
    fun actionJson(a: Pair<String, Int>) = mapOf("type" to a.first, "amount" to money(loc, a.second))
    return mapOf(
        "id" to b.id, "date" to b.date.toString(), "start_time" to hm(b.start), "end_time" to hm(b.end),
        "status" to b.status, "is_cancelled" to flag(b.cancelled), "checked_in" to flag(b.checkedIn),
        "is_no_show" to flag(b.noShow), "in_notification_window" to flag(inCheckInWindow(b, now)),
        "email_reminder" to flag(b.emailReminder), "sms_reminder" to flag(b.smsReminder), "created_by" to b.createdBy,
        "location" to locationJson(loc), "service" to serviceJson(service(b.serviceId)!!),
        "provider" to mapOf("id" to provider.id, "name" to provider.name),
        "user" to bookingUserJson(users[b.userId]!!, loc.id),
        "service_options" to b.optionIds.mapNotNull { option(it) }.map {
            mapOf("id" to it.id, "name" to it.name, "cost" to money(loc, it.costCents), "image" to it.image, "service_option_group_id" to it.groupId)
        },
        "custom_field_answers" to b.answers.map { (id, answer) ->
            mapOf("question_id" to id, "question" to (customFields.find { it.id == id }?.question ?: ""), "answer_id" to id, "answer" to answer)
        },
        "invoice" to invoiceJson(b, loc), "payment_required" to b.paymentRequired, "payment_optional" to b.paymentOptional,
        "percentage_paid" to if (total > 0) minOf(100.0, b.paidCents * 100.0 / total) else 0.0,
        "cancellation_policy_agreement" to b.cpAgreed, "cancellation_policy_agreement_required" to b.cpRequired,
        "cancellation_protection_window_hours" to b.cpWindowHours, "cancellation_protection_charge_percent" to b.cpPercent,
        "cancellation_protection" to mapOf("violated" to flag((b.cancelled || b.noShow) && b.action != null), "payment_action" to b.action?.let { actionJson(it) }),
        "cancellation_protection_payment_action_type" to action?.first,
        "cancellation_protection_payment_action_amount" to action?.let { money(loc, it.second) },
        "saved_card_last_4" to users[b.userId]!!.savedCard,
        "violatesCancellationPolicyNow" to mapOf("violatesCancellationPolicy" to (preview != null), "paymentAction" to preview?.let { actionJson(it) })
    )
}

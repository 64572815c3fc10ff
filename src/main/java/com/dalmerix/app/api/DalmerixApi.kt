package com.dalmerix.app.api

import com.dalmerix.app.models.BookRequest
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingPriceModification
import com.dalmerix.app.models.CredentialResponse
import com.dalmerix.app.models.CustomField
import com.dalmerix.app.models.Customer
import com.dalmerix.app.models.EndTime
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.LastBookingFormData
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.LocationProvider
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.Opening
import com.dalmerix.app.models.SearchResponse
import com.dalmerix.app.models.ServiceGroup
import com.dalmerix.app.models.ServiceOption
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.models.User
import com.dalmerix.app.models.WaitListConfirmation
import org.threeten.bp.LocalDateTime

/**
 * The Dalmerix API as the repositories and the activity see it. DalmerixApiImpl implements it:
 * the session state and the unauthorized callback come from DalmerixApiBase, most calls from
 * DalmerixApiClient, and the rest from DalmerixApiImpl itself. Every call is synchronous and
 * throws DalmerixApiException for a failed request.
 */
interface DalmerixApi {
    // Session values the requests are authenticated with; the token and username getters carry
    // other JVM names so that getToken() and getUsername() below do not clash with them.
    var token: String?
        @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("tokenOrNull") get
    var userId: String?
    var username: String?
        @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("usernameOrNull") get

    /** The session token, or "" when signed out. */
    fun getToken(): String

    /** The session username, or "" when signed out. */
    fun getUsername(): String

    /** The callback runs whenever a request is answered with 401. */
    fun setOnUnauthorizedRequest(callback: () -> Unit)

    fun login(username: String, password: String): CredentialResponse
    fun refreshToken(userId: Int): CredentialResponse
    fun recoverEmail(email: String)
    fun signup(name: String, password: String, email: String, phone: String): User
    fun acceptTerms(userId: Int)
    fun saveProfile(userId: Int, firstName: String?, lastName: String?, email: String?, phone: String?): User
    fun changePassword(userId: Int, oldPassword: String, newPassword: String)
    fun deleteAccount()
    fun savePushNotificationToken(userId: Int, token: String, platform: String)
    fun saveNotificationProvider(userId: Int, providerId: Int): User
    fun getNotificationSettings(locationId: Int): List<LocationProvider>

    fun getLocations(userId: Int): List<Location>
    fun addLocation(userId: Int, slug: String): User
    fun removeLocation(userId: Int, locationId: Int): User

    fun getBooking(bookingId: Int): Booking
    fun getBookings(userId: Int, locationId: Int?, noShows: Boolean): List<Booking>
    fun getGroupBooking(bookingId: Int): GroupBooking
    fun book(request: BookRequest): Booking
    fun cancelBooking(bookingId: Int, userId: Int?): Booking
    fun approveBooking(bookingId: Int): Booking
    fun noShow(bookingId: Int, isNoShow: Boolean): Booking
    fun checkInBooking(bookingId: Int)
    fun changeBookingEmailNotification(bookingId: Int, enabled: Boolean): Booking
    fun changeBookingSmsNotification(bookingId: Int, enabled: Boolean): Booking
    fun skipCancellationCharges(bookingId: Int)
    fun getPriceModification(bookingId: Int): BookingPriceModification
    fun applyPriceModification(bookingId: Int, bookingPriceModification: BookingPriceModification)
    fun removePriceModification(bookingId: Int)
    fun getLastBooking(): LastBookingFormData

    fun getServiceGroups(locationId: Int, providerId: Int?, date: LocalDateTime?, time: LocalDateTime?): List<ServiceGroup>
    fun getServiceProviders(serviceId: Int): List<ServiceProvider>
    fun getServiceOptions(serviceId: Int, providerId: Int?): List<ServiceOption>
    fun getCustomFields(slug: String): List<CustomField>
    fun getOpenings(locationSlug: String, serviceId: Int, providerId: Int?, startDate: String?, serviceOptionIds: List<Int>?): List<Opening>
    fun getOpenTimes(date: String, locationSlug: String, serviceId: Int, providerId: Int?, serviceOptionIds: List<Int>?): List<OpenTime>
    fun getEndTimes(date: String, startTime: String, locationSlug: String, serviceId: Int, providerId: Int?, serviceOptionIds: List<Int>?): List<EndTime>
    fun joinWaitList(date: LocalDateTime, locationId: Int, serviceId: Int, userId: Int, providerId: Int?): WaitListConfirmation
    fun leaveWaitList(subscriptionId: Int, date: LocalDateTime, serviceId: Int, userId: Int)

    fun search(query: String, slug: String): SearchResponse
    fun createUser(name: String, email: String, phone: String, slug: String, sendEmail: Boolean): User
    fun getCustomers(userId: Int): List<Customer>
    fun blockCustomer(id: Int)
    fun undoBlockCustomer(id: Int)
    fun requirePayment(userId: Int): ApiBookingUser
    fun undoRequirePayment(userId: Int): ApiBookingUser
}

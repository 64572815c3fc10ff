/*
 * Fetches and sends the booking flow's data through DalmerixApi: a user's saved locations, the
 * service groups, providers and options at a location, the openings, open times and end times for
 * a service, wait list membership and the booking itself. Each method moves to Dispatchers.IO, and
 * most return the API result unchanged. getServiceProviders alone reshapes its result, adding a
 * locally built "no preference" provider whose name comes from a string resource.
 * purchaseViaStripe alone bypasses the API and talks to Stripe directly. The class keeps no state
 * between calls.
 */
package com.dalmerix.app.repositories

import android.content.Context
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.BookRequest
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.CustomField
import com.dalmerix.app.models.EndTime
import com.dalmerix.app.models.LastBookingFormData
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.NoPreferenceServiceProvider
import com.dalmerix.app.models.NoPreferenceVisibility
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.Opening
import com.dalmerix.app.models.ServiceGroup
import com.dalmerix.app.models.ServiceOption
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.models.User
import com.dalmerix.app.models.WaitListConfirmation
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.Card
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDateTime

/**
 * The data of the booking flow. Every call runs its request on Dispatchers.IO, so callers can
 * invoke these from the main thread; any exception thrown by the API is rethrown to the caller.
 */
class BookRepository(
    private val api: DalmerixApi,
    private val context: Context
) {
    /**
     * Returns what the API lists for this user id; nothing is filtered or sorted here.
     */
    suspend fun loadLocations(userId: Int): List<Location> =
        withContext(Dispatchers.IO) { api.getLocations(userId) }

    /**
     * Returns the user with the location added to its locationIds.
     */
    suspend fun addLocation(userId: Int, slug: String): User =
        withContext(Dispatchers.IO) { api.addLocation(userId, slug) }

    /**
     * Returns the User the API answers with after the removal.
     */
    suspend fun removeLocation(userId: Int, locationId: Int): User =
        withContext(Dispatchers.IO) { api.removeLocation(userId, locationId) }

    /**
     * providerId, date and time may each be null and are passed through as given; date and time
     * are separate LocalDateTime values.
     */
    suspend fun getServiceGroups(locationId: Int, providerId: Int?, date: LocalDateTime?, time: LocalDateTime?): List<ServiceGroup> =
        withContext(Dispatchers.IO) { api.getServiceGroups(locationId, providerId, date, time) }

    /**
     * The service's providers, with a "no preference" entry (id NoPreferenceServiceProvider.noPreferenceId)
     * at the top or the bottom as the location's noPreferenceVisibility says; None, or no provider
     * at all, adds none. Choosing it leaves the provider to the server.
     */
    suspend fun getServiceProviders(serviceId: Int, location: Location): List<ServiceProvider> =
        withContext(Dispatchers.IO) {
            // Fetched first, since both the early return and hasServiceOptions below depend on the
            // real providers.
            val providers = api.getServiceProviders(serviceId)
            if (providers.isEmpty() || location.noPreferenceVisibility == NoPreferenceVisibility.None) {
                return@withContext providers
            }
            // Built locally, not fetched: cost "" and duration 0 carry no value. hasServiceOptions
            // is true when any real provider has options, so providers with false and true give
            // true.
            val noPreference = ServiceProvider(
                id = NoPreferenceServiceProvider.noPreferenceId,
                name = context.getString(R.string.book_no_preference),
                imageUrl = null,
                cost = "",
                duration = 0,
                hasServiceOptions = providers.any { it.hasServiceOptions },
                order = 0,
                isWalkInOnly = false,
                serviceProviderId = null,
                description = null,
                requiresPayment = false,
                galleryImages = null
            )
            // Every visibility other than Top reaches the else branch. With providers [A, B], Top
            // gives [no preference, A, B] and anything else gives [A, B, no preference].
            if (location.noPreferenceVisibility == NoPreferenceVisibility.Top) {
                listOf(noPreference) + providers
            } else {
                providers + noPreference
            }
        }

    suspend fun loadCustomFields(locationSlug: String): List<CustomField> =
        withContext(Dispatchers.IO) { api.getCustomFields(locationSlug) }

    suspend fun loadServiceOptions(serviceId: Int, providerId: Int?): List<ServiceOption> =
        withContext(Dispatchers.IO) { api.getServiceOptions(serviceId, providerId) }

    /**
     * startDate and serviceOptionIds may be null and reach the API unchanged. The three open-slot
     * calls share the slug, service, provider and option arguments, and end times also take a date
     * and a start time.
     */
    suspend fun loadOpenings(locationSlug: String, serviceId: Int, providerId: Int?, startDate: String?, serviceOptionIds: List<Int>?): List<Opening> =
        withContext(Dispatchers.IO) { api.getOpenings(locationSlug, serviceId, providerId, startDate, serviceOptionIds) }

    suspend fun loadOpenTimes(date: String, locationSlug: String, serviceId: Int, providerId: Int?, serviceOptionIds: List<Int>?): List<OpenTime> =
        withContext(Dispatchers.IO) { api.getOpenTimes(date, locationSlug, serviceId, providerId, serviceOptionIds) }

    suspend fun loadEndTimes(date: String, startTime: String, locationSlug: String, serviceId: Int, providerId: Int?, serviceOptionIds: List<Int>?): List<EndTime> =
        withContext(Dispatchers.IO) { api.getEndTimes(date, startTime, locationSlug, serviceId, providerId, serviceOptionIds) }

    suspend fun joinWaitList(date: LocalDateTime, locationId: Int, serviceId: Int, userId: Int, providerId: Int?): WaitListConfirmation =
        withContext(Dispatchers.IO) { api.joinWaitList(date, locationId, serviceId, userId, providerId) }

    /**
     * Returns nothing; the block body drops whatever the API call yields.
     */
    suspend fun leaveWaitList(subscriptionId: Int, date: LocalDateTime, serviceId: Int, userId: Int) {
        withContext(Dispatchers.IO) { api.leaveWaitList(subscriptionId, date, serviceId, userId) }
    }

    suspend fun book(request: BookRequest): Booking =
        withContext(Dispatchers.IO) { api.book(request) }

    /**
     * Turns the card into a Stripe token, with the publishable key that PaymentConfiguration was
     * initialised with, and returns the token's id for the booking request.
     */
    suspend fun purchaseViaStripe(card: Card): String =
        withContext(Dispatchers.IO) {
            // A new Stripe client is built on every call from the context and the configured
            // publishable key.
            val stripe = Stripe(context, PaymentConfiguration.getInstance(context).publishableKey)
            // createCardTokenSynchronous blocks until Stripe answers, hence the IO context. A null
            // token becomes DalmerixApiException with Unknown, so callers handle it like any other
            // API error.
            stripe.createCardTokenSynchronous(card)?.id ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
        }

    /**
     * Takes no arguments; the API's answer is passed through unchanged.
     */
    suspend fun getLastBooking(): LastBookingFormData =
        withContext(Dispatchers.IO) { api.getLastBooking() }
}

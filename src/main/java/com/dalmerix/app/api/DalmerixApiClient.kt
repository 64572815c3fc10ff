/*
 * Turns the server's REST endpoints for bookings, users, locations, services, wait lists,
 * customers and price changes into blocking Kotlin calls. Each method builds a request with the
 * inherited buildRequest, which takes a path, an optional query map and an optional versionPrefix.
 * It runs the request on the inherited client with execute(), hands the response to checkResponse,
 * and only then reads the body. Most results are parsed by Gson into Api* types and mapped to app
 * models by dalmerixApiConversion, though a few are parsed straight into models. Parse or
 * conversion failures become a Deserialization error, a missing body becomes Unknown, and
 * IOException from execute() is not caught here.
 */
package com.dalmerix.app.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingPriceModification
import com.dalmerix.app.models.CustomField
import com.dalmerix.app.models.Customer
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.LastBookingFormData
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.LocationProvider
import com.dalmerix.app.models.SearchResponse
import com.dalmerix.app.models.ServiceGroup
import com.dalmerix.app.models.ServiceOption
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.models.User
import com.dalmerix.app.models.WaitListConfirmation
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import com.dalmerix.app.utils.Version
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.threeten.bp.LocalDateTime

/**
 * Every method is open, so a subclass can replace any single call. The constructor values are
 * passed unchanged to DalmerixApiBase, whose client, buildRequest and checkResponse every method
 * here depends on.
 */
open class DalmerixApiClient(
    override val dalmerixApiConversion: DalmerixApiConversion,
    override val formatters: Formatters,
    override val context: Context,
    override val version: Version
) : DalmerixApiBase(dalmerixApiConversion, formatters, context, version) {

    /**
     * Fetches one booking by id. It shows the read pattern that most methods below repeat: GET,
     * execute, check, then parse and convert.
     */
    open fun getBooking(bookingId: Int): Booking {
        val request = buildRequest("bookings/$bookingId").get().build()
        // OkHttp's execute() runs the call on the current thread and returns only once the
        // response arrives, so callers must not invoke any method here from a thread that cannot
        // block.
        val response = client.newCall(request).execute()
        // This runs before the body is touched, so a response that checkResponse rejects is never
        // parsed as a booking.
        checkResponse(response)
        // The let block either returns or throws in every branch. The elvis throw is therefore
        // reached only when the response has no body, not when parsing fails.
        response.body?.string()?.let { content ->
            try {
                // A new Gson instance is built on every call, so no parser state is shared between
                // requests or threads.
                val booking = GsonBuilder().create().fromJson(content, ApiBooking::class.java)
                return dalmerixApiConversion.toBooking(booking)
            } catch (e: Exception) {
                // The catch covers both the Gson parse and toBooking. A failure inside the
                // conversion is reported as Deserialization too, with the original exception kept
                // inside it.
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Lists a user's bookings, optionally narrowed to one location. For example, userId 7 with
     * locationId null and noShows false sends only user_id=7.
     */
    open fun getBookings(userId: Int, locationId: Int?, noShows: Boolean): List<Booking> {
        val params = HashMap<String, String>()
        params["user_id"] = userId.toString()
        locationId?.let {
            params["location_id"] = it.toString()
        }
        // When noShows is false the key is left out entirely rather than sent as "false", so the
        // server only ever sees no_shows=true or nothing.
        if (noShows) {
            params["no_shows"] = "true"
        }
        // A GET with a query map instead of a body. How the map is encoded into the URL is decided
        // by buildRequest.
        val request = buildRequest("bookings", params).get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                // An anonymous TypeToken subclass keeps the generic List<ApiBooking> type at
                // runtime. Without it Gson could not know the element type and would not produce
                // ApiBooking objects.
                val listType = object : TypeToken<List<ApiBooking>>(){}.type
                val bookings = GsonBuilder().create().fromJson<List<ApiBooking>>(content, listType)
                return bookings.map {
                    dalmerixApiConversion.toBooking(it)
                }
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Cancels a booking with an HTTP DELETE and returns the booking as the server sends it back
     * afterwards.
     */
    open fun cancelBooking(bookingId: Int, userId: Int?): Booking {
        val params = HashMap<String, String>()
        params["booking_id"] = bookingId.toString()
        userId?.let {
            params["user_id"] = it.toString()
        }
        // The booking id appears both in the path and as the booking_id query value. user_id is
        // added only when a non-null userId is passed.
        val request = buildRequest("bookings/$bookingId", params).delete().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val booking = GsonBuilder().create().fromJson(content, ApiBooking::class.java)
                return dalmerixApiConversion.toBooking(booking)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Approves a booking by PUTting a single field, then returns the updated booking from the
     * response body.
     */
    open fun approveBooking(bookingId: Int): Booking {
        // The flag is sent as the JSON string "true", not a JSON boolean. Other flag updates in
        // this class send 1 or 0 or real booleans, so each endpoint's format must be kept as it
        // is.
        val json = JsonObject().apply { addProperty("is_approved", "true") }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("bookings/$bookingId").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val booking = GsonBuilder().create().fromJson(content, ApiBooking::class.java)
                return dalmerixApiConversion.toBooking(booking)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Records a check-in event for a booking. Only checkResponse is applied, and the response body
     * is never read or returned.
     */
    open fun checkInBooking(bookingId: Int) {
        val json = JsonObject().apply { addProperty("type", "check_in") }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        // Check-in is posted as a new event under the booking rather than as a PUT on the booking
        // itself.
        val request = buildRequest("bookings/$bookingId/events").post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Sets or clears the no-show mark on a booking and returns the updated booking.
     */
    open fun noShow(bookingId: Int, isNoShow: Boolean): Booking {
        // The Boolean becomes a JSON number: true sends {"no_show":1} and false sends
        // {"no_show":0}.
        val json = JsonObject().apply { addProperty("no_show", if (isNoShow) 1 else 0) }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("bookings/$bookingId").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val booking = GsonBuilder().create().fromJson(content, ApiBooking::class.java)
                return dalmerixApiConversion.toBooking(booking)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Turns the email reminder on or off for a booking and returns the updated booking. Only
     * email_reminder is sent, so the SMS setting is not part of this request.
     */
    open fun changeBookingEmailNotification(bookingId: Int, enabled: Boolean): Booking {
        val json = JsonObject().apply {
            // The booking id is sent in the body as well as in the path.
            addProperty("booking_id", bookingId)
            addProperty("email_reminder", if (enabled) 1 else 0)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("bookings/$bookingId").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val booking = GsonBuilder().create().fromJson(content, ApiBooking::class.java)
                return dalmerixApiConversion.toBooking(booking)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Works like changeBookingEmailNotification but sends sms_reminder as 1 or 0. The two methods
     * differ only in that key.
     */
    open fun changeBookingSmsNotification(bookingId: Int, enabled: Boolean): Booking {
        val json = JsonObject().apply {
            addProperty("booking_id", bookingId)
            addProperty("sms_reminder", if (enabled) 1 else 0)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("bookings/$bookingId").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val booking = GsonBuilder().create().fromJson(content, ApiBooking::class.java)
                return dalmerixApiConversion.toBooking(booking)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Posts a name/value meta record for the booking to the booking-meta endpoint, not to the
     * booking itself. Nothing is read from the reply.
     */
    open fun skipCancellationCharges(bookingId: Int) {
        val json = JsonObject().apply {
            // The name and the value "1" are fixed strings that the server matches. Changing
            // either changes which meta entry is written.
            addProperty("name", "skip-payment-action")
            addProperty("value", "1")
            addProperty("booking_id", bookingId)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("booking-meta").post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    @Throws(DalmerixApiException::class, IOException::class)
    open fun getUser(userId: Int): User {
        val request = buildRequest("users/$userId").get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val user = GsonBuilder().create().fromJson(content, ApiUser::class.java)
                return dalmerixApiConversion.toUser(user)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Marks the privacy terms as accepted by PUTting "1" into privacy_terms_accepted_on on the
     * user. The reply is checked but not read.
     */
    open fun acceptTerms(userId: Int) {
        val json = JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("privacy_terms_accepted_on", "1")
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("users/$userId").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Updates profile fields and returns the resulting user. Note that this uses POST on
     * users/{id}, while the other user updates in this class use PUT.
     */
    open fun saveProfile(userId: Int, firstName: String?, lastName: String?, email: String?, phone: String?): User {
        // Each null argument is left out of the JSON, so only the supplied fields are sent. If all
        // four are null the body is just {}.
        val json = JsonObject().apply {
            firstName?.let { addProperty("first_name", it) }
            lastName?.let { addProperty("last_name", it) }
            email?.let { addProperty("email_address", it) }
            phone?.let { addProperty("phone_number", it) }
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        // Any email change goes out under email_address and any phone change under phone_number,
        // the same keys used by signup and createUser.
        val request = buildRequest("users/$userId").post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val user = GsonBuilder().create().fromJson(content, ApiUser::class.java)
                return dalmerixApiConversion.toUser(user)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Changes a password by sending the current and the new one together in one PUT. Success or
     * failure is signalled only through checkResponse, since nothing is returned.
     */
    @Throws(DalmerixApiException::class, IOException::class)
    open fun changePassword(oldPassword: String, newPassword: String, userId: Int) {
        val json = JsonObject().apply {
            addProperty("user_id", userId)
            // Both passwords travel as plain JSON string values in the body.
            addProperty("current_password", oldPassword)
            addProperty("password", newPassword)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("users/$userId").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Registers a new account and returns the created user. The single name argument fills
     * first_name only.
     */
    open fun signup(name: String, password: String, email: String, phone: String): User {
        val json = JsonObject().apply {
            addProperty("first_name", name)
            addProperty("email_address", email)
            addProperty("phone_number", phone)
            addProperty("password", password)
            // The same password is sent as both password and password_confirm, so any confirmation
            // check must happen before this call. Terms acceptance is set to "1" at signup.
            addProperty("password_confirm", password)
            addProperty("privacy_terms_accepted_on", "1")
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("users").post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val user = GsonBuilder().create().fromJson(content, ApiUser::class.java)
                return dalmerixApiConversion.toUser(user)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Creates a user tied to a location slug, with no password, and returns the created user. It
     * shares the users endpoint and POST method with signup but sends a different set of fields.
     */
    open fun createUser(name: String, email: String, phone: String, slug: String, sendEmail: Boolean): User {
        val json = JsonObject().apply {
            addProperty("first_name", name)
            addProperty("email_address", email)
            addProperty("phone_number", phone)
            addProperty("location_slug", slug)
            // sendEmail is written as a JSON boolean, true or false, not as 1 or 0.
            addProperty("send_client_email", sendEmail)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("users").post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val user = GsonBuilder().create().fromJson(content, ApiUser::class.java)
                return dalmerixApiConversion.toUser(user)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Fetches the custom booking fields for a location and converts each one through
     * toCustomField.
     */
    open fun getCustomFields(slug: String): List<CustomField> {
        val params = HashMap<String, String>()
        // The slug string, not a numeric id, is sent under the location_id key. search does the
        // same.
        params["location_id"] = slug
        val request = buildRequest("custom-booking-fields", params).get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val fieldListType = object : TypeToken<List<ApiCustomField>>(){}.type
                val fields = GsonBuilder().create().fromJson<List<ApiCustomField>>(content, fieldListType)
                return fields.map {
                    dalmerixApiConversion.toCustomField(it)
                }
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Fetches a group booking through the providers/bookings path, which is separate from the
     * bookings path used by getBooking. It is parsed as ApiGroupBooking.
     */
    open fun getGroupBooking(bookingId: Int): GroupBooking {
        val request = buildRequest("providers/bookings/$bookingId").get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val groupBooking = GsonBuilder().create().fromJson(content, ApiGroupBooking::class.java)
                return dalmerixApiConversion.toGroupBooking(groupBooking)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Lists the locations linked to a user. An empty JSON array yields an empty list.
     */
    open fun getLocations(userId: Int): List<Location> {
        val request = buildRequest("users/$userId/locations").get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val listType = object : TypeToken<List<ApiLocation>>(){}.type
                val locations = GsonBuilder().create().fromJson<List<ApiLocation>>(content, listType)
                return locations.map {
                    dalmerixApiConversion.toLocation(it)
                }
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Fetches a single location by its numeric id and converts it with toLocation.
     */
    @Throws(DalmerixApiException::class, IOException::class)
    open fun getLocation(locationId: Int): Location {
        val request = buildRequest("locations/$locationId").get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val location = GsonBuilder().create().fromJson(content, ApiLocation::class.java)
                return dalmerixApiConversion.toLocation(location)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Links a location to a user by slug. The response is parsed as a whole user, not as a
     * location, so the caller gets the user's updated state.
     */
    @Throws(DalmerixApiException::class, IOException::class)
    open fun addLocation(userId: Int, slug: String): User {
        val json = JsonObject().apply { addProperty("location_slug", slug) }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("users/$userId/locations").post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val user = GsonBuilder().create().fromJson(content, ApiUser::class.java)
                return dalmerixApiConversion.toUser(user)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Unlinks a location from a user with a DELETE. The location id goes in the query, and the
     * user returned reflects the change.
     */
    open fun removeLocation(userId: Int, locationId: Int): User {
        val params = HashMap<String, String>()
        params["location_id"] = locationId.toString()
        // This is the same path that addLocation POSTs to; only the HTTP method and the query
        // value differ.
        val request = buildRequest("users/$userId/locations", params).delete().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val user = GsonBuilder().create().fromJson(content, ApiUser::class.java)
                return dalmerixApiConversion.toUser(user)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Lists the providers of a location, used as choices for notification settings. Each is
     * converted with toLocationProvider.
     */
    open fun getNotificationSettings(locationId: Int): List<LocationProvider> {
        val params = HashMap<String, String>()
        // This fixed query flag is sent on every call; the method adds no other parameters.
        params["no_push_notifications_recipient"] = "true"
        val request = buildRequest("locations/$locationId/providers", params).get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val listType = object : TypeToken<List<ApiLocationProvider>>(){}.type
                val providers = GsonBuilder().create().fromJson<List<ApiLocationProvider>>(content, listType)
                return providers.map {
                    dalmerixApiConversion.toLocationProvider(it)
                }
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * PUTs the chosen provider id into push_notifications_provider on the user and returns the
     * updated user.
     */
    open fun saveNotificationProvider(userId: Int, providerId: Int): User {
        val json = JsonObject().apply {
            addProperty("push_notifications_provider", providerId)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("users/$userId").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val user = GsonBuilder().create().fromJson(content, ApiUser::class.java)
                return dalmerixApiConversion.toUser(user)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Registers a device token and OS name for push notifications on the user record. The reply is
     * not read.
     */
    @Throws(DalmerixApiException::class, IOException::class)
    open fun savePushNotificationToken(userId: Int, token: String, platform: String) {
        val json = JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("device_token", token)
            addProperty("device_os", platform)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("users/$userId").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Starts password recovery with a GET, sending the email under the username query key. Only
     * checkResponse decides success.
     */
    open fun recoverEmail(email: String) {
        val params = HashMap<String, String>()
        params["username"] = email
        val request = buildRequest("reset-password", params).get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Searches clients at a location. The query text and the slug both go in the URL query.
     */
    open fun search(query: String, slug: String): SearchResponse {
        val params = HashMap<String, String>()
        params["location_id"] = slug
        params["query"] = query
        val request = buildRequest("client-search", params).get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val searchResponse = GsonBuilder().create().fromJson(content, ApiSearchResponse::class.java)
                return dalmerixApiConversion.toSearchResponse(searchResponse)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Lists service groups for a location, narrowed by whichever of provider, date and time are
     * non-null. Any that are null are left out of the query.
     */
    open fun getServiceGroups(locationId: Int, providerId: Int?, date: LocalDateTime?, time: LocalDateTime?): List<ServiceGroup> {
        val params = HashMap<String, String>()
        providerId?.let {
            params["provider_id"] = it.toString()
        }
        date?.let {
            // Only the date part is formatted here, using DateForApi. If DalmerixDate.string
            // returns null, date is still sent, but with an empty value.
            params["date"] = DalmerixDate.string(it, DalmerixDateOutputFormat.DateForApi) ?: ""
        }
        time?.let {
            // time is also a LocalDateTime but is formatted with TimeForApi. Like date, a null
            // format result is sent as an empty value.
            params["time"] = DalmerixDate.string(it, DalmerixDateOutputFormat.TimeForApi) ?: ""
        }
        val request = buildRequest("locations/$locationId/service-groups", params).get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val listType = object : TypeToken<List<ApiServiceGroup>>(){}.type
                val groups = GsonBuilder().create().fromJson<List<ApiServiceGroup>>(content, listType)
                return groups.map {
                    dalmerixApiConversion.toServiceGroup(it)
                }
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Lists the options of a service, optionally for one provider. It accepts either a JSON array
     * of options or a JSON object whose values are options.
     */
    open fun getServiceOptions(serviceId: Int, providerId: Int?): List<ServiceOption> {
        val params = HashMap<String, String>()
        providerId?.let {
            params["provider_id"] = it.toString()
        }
        // v3=true is always added, whatever the other arguments are.
        params["v3"] = "true"
        val request = buildRequest("services/$serviceId/service-options", params).get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val listType = object : TypeToken<List<ApiServiceOption>>(){}.type
                val options = GsonBuilder().create().fromJson<List<ApiServiceOption>>(content, listType)
                return options.map {
                    dalmerixApiConversion.toServiceOption(it)
                }
            } catch (e: Exception) {
                // This catch also runs when toServiceOption throws on a parsed array. The body is
                // then parsed again as a map, and if that fails the error reported is the one from
                // the map parse, not the first one.
                try {
                    // Fall back to a response shaped as a map of options
                    val mapType = object : TypeToken<HashMap<String, ApiServiceOption>>(){}.type
                    // With a map, the keys are dropped and only the values are converted. Because
                    // HashMap does not keep insertion order, the options may come back in a
                    // different order than in the JSON.
                    val options = GsonBuilder().create().fromJson<HashMap<String, ApiServiceOption>>(content, mapType)
                    return options.map {
                        dalmerixApiConversion.toServiceOption(it.value)
                    }
                } catch (e: Exception) {
                    throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
                }
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Lists the providers that offer a service and converts each with toServiceProvider.
     */
    open fun getServiceProviders(serviceId: Int): List<ServiceProvider> {
        val request = buildRequest("services/$serviceId/providers").get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val listType = object : TypeToken<List<ApiServiceProvider>>(){}.type
                val providers = GsonBuilder().create().fromJson<List<ApiServiceProvider>>(content, listType)
                return providers.map {
                    dalmerixApiConversion.toServiceProvider(it)
                }
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Joins the wait list for a service on a date and returns the server's confirmation.
     * providerId is optional.
     */
    open fun joinWaitList(date: LocalDateTime, locationId: Int, serviceId: Int, userId: Int, providerId: Int?): WaitListConfirmation {
        val params = HashMap<String, String>()
        // date, service_id and the optional provider_id are sent both in the query and in the JSON
        // body. user_id is sent only in the body.
        params["date"] = DalmerixDate.string(date, DalmerixDateOutputFormat.DateForApi) ?: ""
        params["service_id"] = serviceId.toString()
        providerId?.let {
            params["provider_id"] = it.toString()
        }
        val json = JsonObject().apply {
            addProperty("date", DalmerixDate.string(date, DalmerixDateOutputFormat.DateForApi) ?: "")
            addProperty("service_id", serviceId)
            // serviceId and userId are JSON numbers in the body, while the query carries them as
            // strings.
            addProperty("user_id", userId)
            providerId?.let {
                addProperty("provider_id", it)
            }
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("waiting-list-entries", params).post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                val confirmation = GsonBuilder().create().fromJson(content, ApiWaitListConfirmation::class.java)
                return dalmerixApiConversion.toWaitListConfirmation(confirmation)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Leaves a wait list entry with a DELETE on its id. date, service_id and user_id travel only
     * in the query, because this request has no body.
     */
    open fun leaveWaitList(subscriptionId: Int, date: LocalDateTime, serviceId: Int, userId: Int) {
        val params = HashMap<String, String>()
        params["date"] = DalmerixDate.string(date, DalmerixDateOutputFormat.DateForApi) ?: ""
        params["service_id"] = serviceId.toString()
        params["user_id"] = userId.toString()
        val request = buildRequest("waiting-list-entries/$subscriptionId", params).delete().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Lists the customers of a user from the v3 API, returned as Customer models.
     */
    open fun getCustomers(userId: Int): List<Customer> {
        val params = HashMap<String, String>()
        // The query key is userID in this camel case, unlike the user_id used elsewhere in this
        // class.
        params["userID"] = userId.toString()
        val request = buildRequest("customers", params, versionPrefix = "v3").get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                // The response is parsed straight into the Customer model, bypassing
                // dalmerixApiConversion, so its field names must match the JSON.
                val listType = object : TypeToken<List<Customer>>(){}.type
                return GsonBuilder().create().fromJson(content, listType)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Blocks a customer by PUTting blocked=true as a JSON boolean to the v3 customers endpoint.
     * The reply is not read.
     */
    open fun blockCustomer(id: Int) {
        val json = JsonObject().apply {
            addProperty("blocked", true)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("customers/$id", versionPrefix = "v3").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * The inverse of blockCustomer: the same path and method, but with blocked=false.
     */
    open fun undoBlockCustomer(id: Int) {
        val json = JsonObject().apply {
            addProperty("blocked", false)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("customers/$id", versionPrefix = "v3").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * The user id goes both in the query and in the body. The raw ApiBookingUser is returned
     * without going through dalmerixApiConversion.
     */
    open fun requirePayment(userId: Int): ApiBookingUser {
        // The same id is written into the query map and, below, into the JSON body.
        val params = HashMap<String, String>()
        params["user_id"] = userId.toString()
        val json = JsonObject().apply {
            addProperty("user_id", userId)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("requirePayment", params).post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                return GsonBuilder().create().fromJson(content, ApiBookingUser::class.java)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Mirrors requirePayment and differs only in the undoRequirePayment path. The raw
     * ApiBookingUser is again returned without conversion.
     */
    open fun undoRequirePayment(userId: Int): ApiBookingUser {
        val params = HashMap<String, String>()
        params["user_id"] = userId.toString()
        val json = JsonObject().apply {
            addProperty("user_id", userId)
        }.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("undoRequirePayment", params).post(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                return GsonBuilder().create().fromJson(content, ApiBookingUser::class.java)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Reads a booking's price modification from v3. The three priceModification methods share this
     * path and differ only in method: GET reads it, PUT applies it, DELETE removes it.
     */
    open fun getPriceModification(bookingId: Int): BookingPriceModification {
        val request = buildRequest("/bookings/$bookingId/priceModification", versionPrefix = "v3").get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                return GsonBuilder().create().fromJson(content, BookingPriceModification::class.java)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }

    /**
     * Sends the whole BookingPriceModification object as the PUT body, so the JSON keys come from
     * the model's own field names.
     */
    open fun applyPriceModification(bookingId: Int, bookingPriceModification: BookingPriceModification) {
        // Gson with default settings leaves out fields whose value is null, so unset fields of the
        // model are absent from the body rather than sent as null.
        val json = Gson().toJson(bookingPriceModification)
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = buildRequest("/bookings/$bookingId/priceModification", versionPrefix = "v3").put(requestBody).build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Removes the booking's price modification with a DELETE on the shared path. Nothing is
     * returned.
     */
    open fun removePriceModification(bookingId: Int) {
        val request = buildRequest("/bookings/$bookingId/priceModification", versionPrefix = "v3").delete().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Deletes the account of whoever the request is made for. No user id is passed, so that
     * identity comes from whatever buildRequest adds to the request.
     */
    open fun deleteAccount() {
        val request = buildRequest("profile", versionPrefix = "v3").delete().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
    }

    /**
     * Fetches the data of the last booking from v3 and parses it straight into
     * LastBookingFormData, with no conversion step.
     */
    open fun getLastBooking(): LastBookingFormData {
        val request = buildRequest("/lastBooking", versionPrefix = "v3").get().build()
        val response = client.newCall(request).execute()
        checkResponse(response)
        response.body?.string()?.let { content ->
            try {
                return GsonBuilder().create().fromJson(content, LastBookingFormData::class.java)
            } catch (e: Exception) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(e))
            }
        } ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
    }
}

/*
 * Builds JSON bodies or query parameters for the booking backend, sends them with the client
 * inherited from DalmerixApiClient, and turns the JSON replies into model objects through
 * dalmerixApiConversion. Each method follows the same order: build the payload, call buildRequest
 * with a path, execute, map a few specific HTTP codes to DalmerixApiErrorInfo values, then call
 * checkResponse, read the body once, and parse it with a new Gson instance. Three of the methods
 * query the same openings path and differ only in their parameters and in the shape of the reply
 * they expect.
 */
package com.dalmerix.app.api

import android.content.Context

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalmerix.app.models.BookRequest
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.CredentialResponse
import com.dalmerix.app.models.EndTime
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.Opening
import com.dalmerix.app.models.PaymentCaptureMethod
import com.dalmerix.app.models.User
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import com.dalmerix.app.utils.Version

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Implements DalmerixApi over the shared client. Every call runs synchronously through execute(),
 * so callers must stay off the main thread. Only parsing and conversion are wrapped as
 * Deserialization errors; failures from execute() and checkResponse propagate unchanged.
 */
class DalmerixApiImpl(
    override val dalmerixApiConversion: DalmerixApiConversion,
    override val formatters: Formatters,
    override val context: Context,
    override val version: Version
) : DalmerixApiClient(dalmerixApiConversion, formatters, context, version), DalmerixApi {
    /**
     * Posts an empty JSON object to users/{userId}/tokens and maps the returned DalmerixApiAccess
     * to a CredentialResponse. A successful reply with no body throws Unknown before any parsing
     * is attempted.
     */
    override fun refreshToken(userId: Int): CredentialResponse {
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = "{}".toRequestBody(mediaType)
        val request = buildRequest(urlPath = "users/$userId/tokens").post(body).build()

        val response = client.newCall(request).execute()
        checkResponse(response)

        // OkHttp lets a response body be read only once, so the string is kept here and used for
        // parsing.
        val json = response.body?.string() ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)

        return try {
            val access = GsonBuilder().create().fromJson<DalmerixApiAccess>(json, DalmerixApiAccess::class.java)
            dalmerixApiConversion.toCredentialResponse(access)
        } catch (error: Exception) {
            throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(error))
        }
    }

    /**
     * Sends the credentials in request headers rather than in the body, which is an empty JSON
     * object, and parses the reply the same way refreshToken does.
     */
    override fun login(username: String, password: String): CredentialResponse {
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = "{}".toRequestBody(mediaType)
        // addHeader appends values instead of replacing them. The removeHeader calls therefore
        // clear any X-Auth-Username or X-Auth-Token that buildRequest may have set, so this
        // request carries only the username and password given here.
        val request = buildRequest(urlPath = "tokens")
            .post(body)
            .removeHeader("X-Auth-Username")
            .removeHeader("X-Auth-Token")
            .addHeader("X-Auth-Username", username)
            .addHeader("X-Auth-Password", password)
            .build()

        val response = client.newCall(request).execute()
        checkResponse(response)

        val json = response.body?.string() ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)

        return try {
            val access = GsonBuilder().create().fromJson<DalmerixApiAccess>(json, DalmerixApiAccess::class.java)
            dalmerixApiConversion.toCredentialResponse(access)
        } catch (error: Exception) {
            throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(error))
        }
    }

    /**
     * Posts the slug as a JSON object; for example, "main-st" becomes {"location_slug":"main-st"}.
     * The updated user in the reply is returned.
     */
    override fun addLocation(userId: Int, slug: String): User {
        val jsonContent = JsonObject().apply {
            addProperty("location_slug", slug)
        }

        val json = jsonContent.toString()

        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = json.toRequestBody(mediaType)
        val request = buildRequest(urlPath = "users/$userId/locations").post(body).build()

        val response = client.newCall(request).execute()

        // These known failures are mapped before checkResponse so that callers get
        // location-specific errors. Any other failing code falls through to checkResponse.
        if (!response.isSuccessful) {
            when (response.code) {
                400 -> {
                    // The comparison includes the quote characters because the reply body is a
                    // JSON string literal. A 400 with exactly this text means LocationNotFound,
                    // and a 400 with any other body means LocationAlreadyAdded. Reading the body
                    // consumes it, but each branch throws straight away.
                    if (response.body?.string() == "\"Invalid location.\"") {
                        throw DalmerixApiException(DalmerixApiErrorInfo.LocationNotFound)
                    } else {
                        throw DalmerixApiException(DalmerixApiErrorInfo.LocationAlreadyAdded)
                    }
                }
                404 -> throw DalmerixApiException(DalmerixApiErrorInfo.LocationNotFound)
            }
        }

        checkResponse(response)

        val userJson = response.body?.string()
        return try {
            dalmerixApiConversion.toUser(GsonBuilder().create().fromJson<ApiUser>(userJson, ApiUser::class.java))
        } catch (error: Exception) {
            throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(error))
        }
    }

    /**
     * Sends a PUT to users/{userId} with the user id, the current password and the new password. A
     * 403 is reported as a wrong old password, other failures go through checkResponse, and on
     * success the reply body is never read.
     */
    override fun changePassword(userId: Int, oldPassword: String, newPassword: String) {
        val json = JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("current_password", oldPassword)
            addProperty("password", newPassword)
        }.toString()

        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = json.toRequestBody(mediaType)
        val request = buildRequest(urlPath = "users/$userId").put(body).build()
        val response = client.newCall(request).execute()

        if (!response.isSuccessful) {
            when (response.code) {
                403 -> throw DalmerixApiException(DalmerixApiErrorInfo.ChangingPasswordOldPasswordWrong)
            }
        }

        checkResponse(response)
    }

    /**
     * Builds the booking body from the request. waiver_accepted and vcp are always true,
     * service_options and custom_field_answers are always present, and every other optional field
     * is added only when it is set or true.
     */
    override fun book(request: BookRequest): Booking {
        val jsonObject = JsonObject()

        // When pending is false, payment_requirements is left out rather than sent as false.
        if (request.pending) {
            jsonObject.addProperty("payment_requirements", true)
        }

        request.paymentToken?.let {
            jsonObject.addProperty("stripe_token", it)
        }

        jsonObject.addProperty("user_id", request.userId)
        jsonObject.addProperty("location_id", request.locationId)
        jsonObject.addProperty("service_id", request.serviceId)
        jsonObject.addProperty("provider_id", request.providerId)
        // Both date and start_time come from startingAt and differ only in their output format.
        jsonObject.addProperty("date", DalmerixDate.string(request.startingAt, DalmerixDateOutputFormat.DateForApi))
        jsonObject.addProperty("start_time", DalmerixDate.string(request.startingAt, DalmerixDateOutputFormat.TimeForApi))
        jsonObject.addProperty("waiver_accepted", true)
        jsonObject.addProperty("vcp", true)
        jsonObject.addProperty("source", request.source)

        // The array is always sent and is empty when there are no ids; for example, ids 3 and 7
        // give [3,7].
        val serviceOptionsJsonArray = JsonArray(request.serviceOptionIds.size)
        request.serviceOptionIds.forEach { serviceOptionId ->
            serviceOptionsJsonArray.add(serviceOptionId)
        }
        jsonObject.add("service_options", serviceOptionsJsonArray)
        request.providerBookingId?.let {
            jsonObject.addProperty("provider_booking_id", it)
        }
        // Only the time part of endingAt is sent, so the server takes the day from the date field.
        request.endingAt?.let {
            jsonObject.addProperty("end_time", DalmerixDate.string(it, DalmerixDateOutputFormat.TimeForApi))
        }
        // These three flags follow the same pattern: each is added as true when set and left out
        // entirely otherwise.
        if (request.cancellationProtectionAccepted) {
            jsonObject.addProperty("cancellation_protection_agree", true)
        }
        if (request.skipPayment) {
            jsonObject.addProperty("skipPayment", true)
        }
        if (request.saveCard) {
            jsonObject.addProperty("save_card", true)
        }

        // Only the credit card capture method is sent explicitly
        when (request.paymentCaptureMethod) {
            PaymentCaptureMethod.CreditCard -> jsonObject.addProperty("capture_method", "creditcard")
            else -> {
            }
        }

        // Keys are the custom field ids written as strings; for example, a map of 12 to "yes"
        // becomes {"12":"yes"}. An empty map is sent as {}.
        val customFieldAnswersJsonObject = JsonObject()
        if (request.customFieldAnswers.isNotEmpty()) {
            request.customFieldAnswers.forEach { customFieldId, customFieldValue ->
                customFieldAnswersJsonObject.addProperty(customFieldId.toString(), customFieldValue)
            }
        }
        jsonObject.add("custom_field_answers", customFieldAnswersJsonObject)

        val json = jsonObject.toString()

        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = json.toRequestBody(mediaType)
        // Unlike the other methods, a missing body is also treated as Unknown after a successful
        // booking.
        val bookRequest = buildRequest("bookings").post(body).build()
        val response = client.newCall(bookRequest).execute()
        checkResponse(response)

        val responseJson = response.body?.string() ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)
        return try {
            val bookingResponse = GsonBuilder().create().fromJson<ApiBooking>(responseJson, ApiBooking::class.java)
            dalmerixApiConversion.toBooking(bookingResponse)
        } catch (error: Exception) {
            throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(error))
        }
    }

    /**
     * Asks the openings path for availability with counts=true. A 404 is treated as "no openings"
     * and returns an empty list, checked before checkResponse so that it is not raised as an
     * error.
     */
    override fun getOpenings(
        locationSlug: String,
        serviceId: Int,
        providerId: Int?,
        startDate: String?,
        serviceOptionIds: List<Int>?
    ): List<Opening> {
        val params = hashMapOf(
            "location_id" to locationSlug,
            "service_id" to serviceId.toString(),
            "counts" to "true"
        )
        // Option ids are sent as indexed keys; for example, ids 5 and 9 become
        // service_option_id[0]=5 and service_option_id[1]=9. A null list and an empty list both
        // add nothing.
        serviceOptionIds?.let { myServiceOptionIds ->
            myServiceOptionIds.forEachIndexed { index, serviceOptionId ->
                params["service_option_id[$index]"] = serviceOptionId.toString()
            }
        }
        providerId?.let {
            params["provider_id"] = providerId.toString()
        }
        // start_date is added only when it is given; otherwise the server chooses its own starting
        // point.
        startDate?.let {
            params["start_date"] = it
        }

        val request = buildRequest(urlPath = "openings", params).get().build()

        val response = client.newCall(request).execute()

        if (response.code == 404) {
            return listOf()
        }

        checkResponse(response)

        val json = response.body?.string() ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)

        return try {
            // A TypeToken keeps the element type of the list so that Gson builds ApiOpening
            // objects instead of generic maps.
            val listType = object : TypeToken<List<ApiOpening>>() {}.type
            val openingsResponse =
                GsonBuilder().create().fromJson<List<ApiOpening>>(json, listType)
            openingsResponse.map {
                dalmerixApiConversion.toOpening(it)
            }
        } catch (error: Exception) {
            throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(error))
        }
    }

    /**
     * Queries the same openings path with a date parameter. The reply is a JSON object keyed by
     * date, and only the list under the requested date is converted.
     */
    override fun getOpenTimes(
        date: String,
        locationSlug: String,
        serviceId: Int,
        providerId: Int?,
        serviceOptionIds: List<Int>?
    ): List<OpenTime> {
        val params = hashMapOf(
            "location_id" to locationSlug,
            "service_id" to serviceId.toString(),
            "date" to date
        )
        serviceOptionIds?.let { myServiceOptionIds ->
            myServiceOptionIds.forEachIndexed { index, serviceOptionId ->
                params["service_option_id[$index]"] = serviceOptionId.toString()
            }
        }
        providerId?.let {
            params["provider_id"] = providerId.toString()
        }

        val request = buildRequest(urlPath = "openings", params).get().build()

        val response = client.newCall(request).execute()

        // There is no 404 special case here, so a 404 from this call reaches checkResponse.
        checkResponse(response)

        val json = response.body?.string() ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)

        return try {
            val mapType = object : TypeToken<HashMap<String, List<ApiOpenTime>>>() {}.type
            val openingsResponse =
                GsonBuilder().create()
                    .fromJson<HashMap<String, List<ApiOpenTime>>>(json, mapType)
            // The lookup uses the exact date string that was passed in. If the reply has no such
            // key, the result is an empty list, not an error.
            openingsResponse[date]?.map {
                dalmerixApiConversion.toOpenTime(it)
            } ?: listOf()
        } catch (error: Exception) {
            throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(error))
        }
    }

    /**
     * Like getOpenTimes, but it also sends start_time and end_times=true. It reads the same
     * keyed-by-date shape with ApiEndTime entries.
     */
    override fun getEndTimes(
        date: String,
        startTime: String,
        locationSlug: String,
        serviceId: Int,
        providerId: Int?,
        serviceOptionIds: List<Int>?
    ): List<EndTime> {
        val params = hashMapOf(
            "location_id" to locationSlug,
            "service_id" to serviceId.toString(),
            "date" to date,
            "start_time" to startTime,
            "end_times" to "true",
        )
        serviceOptionIds?.let { myServiceOptionIds ->
            myServiceOptionIds.forEachIndexed { index, serviceOptionId ->
                params["service_option_id[$index]"] = serviceOptionId.toString()
            }
        }
        providerId?.let {
            params["provider_id"] = providerId.toString()
        }

        val request = buildRequest(urlPath = "openings", params).get().build()

        val response = client.newCall(request).execute()

        checkResponse(response)

        val json = response.body?.string() ?: throw DalmerixApiException(DalmerixApiErrorInfo.Unknown)

        return try {
            val mapType = object : TypeToken<HashMap<String, List<ApiEndTime>>>() {}.type
            val openingsResponse =
                GsonBuilder().create()
                    .fromJson<HashMap<String, List<ApiEndTime>>>(json, mapType)
            // As in getOpenTimes, a reply without the requested date key gives an empty list.
            openingsResponse[date]?.map {
                dalmerixApiConversion.toEndTime(it)
            } ?: listOf()
        } catch (error: Exception) {
            throw DalmerixApiException(DalmerixApiErrorInfo.Deserialization(error))
        }
    }
}

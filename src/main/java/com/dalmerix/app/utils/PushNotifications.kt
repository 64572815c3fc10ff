/*
 * Turns a push notification payload, given either as a Bundle or as a string map, into an Action
 * for the app to carry out. Both parse overloads check the same keys in the same order. A
 * booking_id comes first, then a bookings count, and last a full new-booking payload built from
 * three JSON objects and a date. A missing, unparsable or out-of-range value yields NoOp rather
 * than an exception. Nothing is shared between calls, and each call builds its own Gson instances.
 */
package com.dalmerix.app.utils

import android.os.Bundle
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dalmerix.app.extensions.htmlUnescape
import com.dalmerix.app.models.PushNotificationNewBooking

class PushNotifications {
    /**
     * Results of parsing; NoOp means the notification asks for nothing.
     */
    sealed class Action {
        object NoOp : Action()
        data class ViewBooking(val bookingId: Int) : Action()
        object ViewBookings : Action()
        data class NewBooking(val value: PushNotificationNewBooking) : Action()
    }

    @Suppress("unused")
    @Keep
    private data class ProviderData(
        val id: Int,
        val name: String
    )

    /**
     * A service_options value of 1 later becomes serviceUseDuration true.
     */
    @Suppress("unused")
    @Keep
    private data class ServiceData(
        val id: Int,
        val name: String,
        @SerializedName("service_options")
        val serviceOptions: Int,
    )

    /**
     * The location_name key becomes the optional sub-location of the new booking.
     */
    @Suppress("unused")
    @Keep
    private data class LocationData(
        val id: Int,
        val name: String,
        @SerializedName("payments_enabled")
        val paymentsEnabled: Int,
        @SerializedName("location_name")
        val locationName: String?,
        val slug: String?,
        @SerializedName("custom_fields")
        val customFields: Int?,
        val waiver: String?
    )

    fun parse(bundle: Bundle?): Action {
        bundle ?: return Action.NoOp
        /**
         * The booking_id only counts when it is stored as a String. "12" gives ViewBooking(12),
         * while "0" or "-3" return NoOp at once. "abc" or a non-string value falls through to the
         * next check.
         */
        bundle.get("booking_id")?.let { it ->
            it as? String
        }?.let {
            it.toIntOrNull()?.let { id ->
                return if (id > 0)
                    Action.ViewBooking(id)
                else
                    Action.NoOp
            }
        }
        /**
         * A count of exactly 1 opens the booking list, and any other number returns NoOp. A
         * non-numeric value falls through to the new-booking check.
         */
        bundle.get("bookings")?.let { it ->
            it as? String
        }?.let {
            it.toIntOrNull()?.let { count ->
                return if (count == 1) {
                    Action.ViewBookings
                } else {
                    Action.NoOp
                }
            }
        }
        /**
         * Every key below is required, and the first one that is missing or not a String returns
         * NoOp. A null result from DalmerixDate.date for the date also returns NoOp.
         */
        val providerJson = bundle.get("provider") as? String ?: return Action.NoOp
        val serviceJson = bundle.get("service") as? String ?: return Action.NoOp
        val locationJson = bundle.get("location") as? String ?: return Action.NoOp
        val time = DalmerixDate.date(bundle.get("date") as? String) ?: return Action.NoOp

        /**
         * A malformed JSON string makes fromJson throw, and that exception is caught below as
         * NoOp.
         */
        try {
            val provider = Gson().fromJson(providerJson, ProviderData::class.java)
            val service = Gson().fromJson(serviceJson, ServiceData::class.java)
            val location = Gson().fromJson(locationJson, LocationData::class.java)

            return Action.NewBooking(
                PushNotificationNewBooking(
                    date = time,
                    providerId = provider.id,
                    providerName = provider.name.htmlUnescape(),
                    serviceId = service.id,
                    serviceName = service.name.htmlUnescape(),
                    serviceUseDuration = service.serviceOptions == 1,
                    locationId = location.id,
                    locationName = location.name.htmlUnescape(),
                    locationSubLocation = location.locationName?.htmlUnescape()
                )
            )
        } catch (error: Exception) {
            println(error)
            return Action.NoOp
        }
    }

    /**
     * Follows the same order and rules as the Bundle overload, but map values are already strings,
     * so no type check is needed.
     */
    fun parse(data: Map<String, String>?): Action {
        data ?: return Action.NoOp
        data["booking_id"]?.let { it ->
            it.toIntOrNull()?.let { id ->
                return if (id > 0)
                    Action.ViewBooking(id)
                else
                    Action.NoOp
            }
        }
        // For example, "1" gives ViewBookings, "3" gives NoOp, and "x" falls through.
        data["bookings"]?.toIntOrNull()?.let { count ->
            return if (count == 1) {
                Action.ViewBookings
            } else {
                Action.NoOp
            }
        }
        val providerJson = data["provider"] ?: return Action.NoOp
        val serviceJson = data["service"] ?: return Action.NoOp
        val locationJson = data["location"] ?: return Action.NoOp
        val time = DalmerixDate.date(data["date"]) ?: return Action.NoOp
        try {
            val provider = Gson().fromJson(providerJson, ProviderData::class.java)
            val service = Gson().fromJson(serviceJson, ServiceData::class.java)
            val location = Gson().fromJson(locationJson, LocationData::class.java)

            return Action.NewBooking(
                PushNotificationNewBooking(
                    date = time,
                    providerId = provider.id,
                    providerName = provider.name.htmlUnescape(),
                    serviceId = service.id,
                    serviceName = service.name.htmlUnescape(),
                    serviceUseDuration = service.serviceOptions == 1,
                    locationId = location.id,
                    locationName = location.name.htmlUnescape(),
                    locationSubLocation = location.locationName?.htmlUnescape()
                )
            )
        } catch (error: Exception) {
            println(error)
            return Action.NoOp
        }
    }
}

/*
 * Turns a raw JSON string into one ScheduleMessage variant by testing keys in a fixed order:
 * refresh, loading_graph, dialog, user_booking_id, provider_group_booking, and last the fields of
 * a new booking. The first key that matches decides the result. A missing required field or any
 * thrown exception gives Unknown. The location converter comes lazily from Koin, so it is resolved
 * only when a new booking is built.
 */
package com.dalmerix.app.models

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.dalmerix.app.api.ApiLocation
import com.dalmerix.app.api.DalmerixApiConversion
import com.dalmerix.app.extensions.getInt
import com.dalmerix.app.extensions.getString
import com.dalmerix.app.utils.DalmerixDate
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.threeten.bp.LocalDateTime

sealed class ScheduleMessage {
    object Unknown : ScheduleMessage()
    object Refresh : ScheduleMessage()
    class LoadStart(val isCollection: Boolean) : ScheduleMessage()
    object LoadEnd : ScheduleMessage()
    class Dialog(val title: String, val body: String) : ScheduleMessage()
    class NewBooking(val date: LocalDateTime, val provider: ServiceProvider, val location: Location) : ScheduleMessage()
    class BookingId(val bookingId: Int) : ScheduleMessage()
    class NewGroupBooking(val bookingId: Int) : ScheduleMessage()
    companion object : KoinComponent {
        private val conversion: DalmerixApiConversion by inject()

        // Parses a raw JSON message; anything missing or malformed yields Unknown.
        fun parse(raw: String) : ScheduleMessage {
            try {
                val message = JsonParser().parse(raw).asJsonObject
                if (message.has("refresh")) {
                    return Refresh
                }

                // Any value other than enable or disable falls through to the later checks, and
                // LoadStart is a collection only when type is exactly "collection".
                when (message.getString("loading_graph")) {
                    "enable" -> return LoadStart(message.getString("type") == "collection")
                    "disable" -> return LoadEnd
                }

                // A dialog missing its title or body returns Unknown instead of trying the later
                // keys.
                if (message.getInt("dialog") == 1) {
                    val title = message.getString("title") ?: return Unknown
                    val body = message.getString("dialog_body") ?: return Unknown
                    return Dialog(title, body)
                }

                message.getInt("user_booking_id")?.let { return BookingId(it) }

                // This is checked after user_booking_id, so a message carrying both keys becomes
                // BookingId.
                message.getInt("provider_group_booking")?.let { return NewGroupBooking(it) }

                val timeString = message.getString("time") ?: return Unknown
                val dateString = message.getString("date") ?: return Unknown

                val providerId = message.getInt("providerId") ?: return Unknown
                val providerName = message.getString("providerName") ?: return Unknown
                if (!message.has("location")) return Unknown
                val apiLocation: ApiLocation = GsonBuilder().create()
                    .fromJson(message["location"], ApiLocation::class.java)
                val location = conversion.toLocation(apiLocation)
                // Only the id and name come from the message, and every other field is a fixed
                // default.
                val provider = ServiceProvider(providerId, providerName, null, "", 0, false, 0, false,
                    null, null, false, null)

                // If the date cannot be parsed, !! throws, and the catch turns that into Unknown.
                val date = DalmerixDate.date(dateString, timeString)!!

                return NewBooking(date, provider, location)
            } catch (ex: Exception) {
                return Unknown
            }
        }
    }
}

/*
 * Hands a booking to the device calendar app. add builds an ACTION_INSERT intent with the
 * booking's times, service name, location and busy availability, then starts it so the user can
 * review and save the event.
 */
package com.dalmerix.app.utils

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.displayName
import java.util.Calendar
import org.threeten.bp.LocalDateTime

class CalendarIntegration {

    /**
     * The month is lowered by one because java.util.Calendar counts months from 0; for example,
     * March (3) becomes 2. The fields are read in the device's default time zone.
     */
    private fun getMillis(at: LocalDateTime): Long {
        val calendar = Calendar.getInstance()

        calendar.set(at.year, at.monthValue - 1, at.dayOfMonth, at.hour, at.minute, at.second)

        return calendar.timeInMillis
    }

    fun add(context: Context, booking: Booking) {
        val intent =
                Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, getMillis(booking.startsAt))
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, getMillis(booking.endsAt))
                        .putExtra(CalendarContract.Events.TITLE, booking.service.name)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, booking.location.displayName)
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)

        context.startActivity(intent)
    }
}

package com.dalmerix.app.utils

import android.content.Context
import com.dalmerix.app.R
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class Formatters(val context: Context) {

    /**
     * Whole minutes count, written with the abbreviated time strings: 135 minutes gives 2 hours
     * and 15 minutes, 45 minutes only minutes, 120 minutes only hours. Zero or less gives "".
     */
    fun duration(duration: Duration): String {
        val totalMinutes = duration.toMinutes()
        if (totalMinutes <= 0) return ""

        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60

        return when {
            hours <= 0 -> context.getString(R.string.time_abbreviated_minutes)
                .replace("%d", "$minutes")
            minutes <= 0 -> context.getString(R.string.time_abbreviated_hours)
                .replace("%d", "$hours")
            else -> context.getString(R.string.time_abbreviated_hours_and_minutes)
                .replace("%dh", "${hours}h")
                .replace("%dm", "${minutes}m")
        }
    }

    fun duration(start: LocalDateTime, end: LocalDateTime): String = duration(Duration.between(start, end))

    /**
     * Calendar days from today to date, as the relative day strings: today, tomorrow, yesterday,
     * or the count of days ahead or past.
     */
    fun displayDaysFromNow(date: LocalDate): String =
        DalmerixDate(context).relativeDaysApart(ChronoUnit.DAYS.between(LocalDate.now(), date).toInt())
}

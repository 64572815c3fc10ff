/*
 * Checks that Formatters turns durations into the app's abbreviated hour and minute strings, and
 * counts days from today as today, tomorrow or in N days. Expected values come from the same
 * string resources with their %d placeholders filled in by hand, so the tests follow the resource
 * text.
 */
package com.dalmerix.app.utils

import android.app.Application
import com.dalmerix.app.R
import com.jakewharton.threetenabp.AndroidThreeTen
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormattersTest {
    private lateinit var context: Application
    private lateinit var formatters: Formatters

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // ThreeTenBP needs this init before any LocalDate or LocalDateTime is used.
        AndroidThreeTen.init(context)
        formatters = Formatters(context)
    }

    @Test
    fun durationsGiveHoursAndMinutes() {
        val start = LocalDateTime.of(2030, 5, 6, 9, 0)
        // 135 minutes between two date-times is 2 h 15 min.
        val long = formatters.duration(start, start.plusMinutes(135))
        val short = formatters.duration(Duration.ofMinutes(45))

        val hoursAndMinutes = context.getString(R.string.time_abbreviated_hours_and_minutes)
        // The hours-and-minutes resource holds separate %dh and %dm placeholders, filled here with
        // 2 and 15.
        assertEquals(hoursAndMinutes.replace("%dh", "2h").replace("%dm", "15m"), long)
        assertEquals(context.getString(R.string.time_abbreviated_minutes).replace("%d", "45"), short)
        // Exactly 3 hours uses the hours-only resource, with no minutes part.
        assertEquals(context.getString(R.string.time_abbreviated_hours).replace("%d", "3"), formatters.duration(Duration.ofHours(3)))
    }

    @Test
    fun relativeDaysCountCalendarDaysFromToday() {
        val today = LocalDate.now()

        assertEquals(context.getString(R.string.day_today), formatters.displayDaysFromNow(today))
        assertEquals(context.getString(R.string.day_tomorrow), formatters.displayDaysFromNow(today.plusDays(1)))
        // Five days ahead uses the numbered resource rather than a named day.
        assertEquals(context.getString(R.string.day_future).replace("%d", "5"), formatters.displayDaysFromNow(today.plusDays(5)))
    }
}

/*
 * Turns date strings into LocalDateTime values and turns LocalDateTime values back into display or
 * API text. The instance methods need a Context to look up localized relative-day phrases, and
 * relativeDaysTo counts calendar days before handing the count to relativeDaysApart. The companion
 * holds shared formatters, all fixed to the GMT zone. date() tries the input patterns in a fixed
 * order, and string() picks one output pattern by enum value.
 */
package com.dalmerix.app.utils

import android.content.Context
import com.dalmerix.app.R
import java.util.Locale
import kotlin.math.abs
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.chrono.Chronology
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

class DalmerixDate(val context: Context) {

    /**
     * The value is a signed count of days, where a positive count means the future. Counts of -1,
     * 0 and 1 get their own phrases. Other counts replace every literal "%d" with the count's
     * magnitude: 3 gives the day_future text with "3", and -5 gives the day_past text with "5".
     */
    fun relativeDaysApart(value: Int): String {
        return when(value) {
            -1 -> context.getString(R.string.day_yesterday)
             0 -> context.getString(R.string.day_today)
             1 -> context.getString(R.string.day_tomorrow)
            else -> {
                if (value > 0)
                    context.getString(R.string.day_future)
                        .replace("%d", "$value")
                else
                    context.getString(R.string.day_past)
                        .replace("%d", "${abs(value)}")
            }
        }
    }

    /**
     * Returns null if either argument is null. Both values are cut to the start of their day
     * before counting, so the time of day is ignored: 23:50 on one day to 00:10 on the next counts
     * as 1 day ("tomorrow"), while 00:10 to 23:50 on the same day counts as 0.
     */
    fun relativeDaysTo(targetDate: LocalDateTime?, from: LocalDateTime?): String? {
        targetDate ?: return null
        from ?: return null

        return relativeDaysApart(
            ChronoUnit.DAYS.between(
                from.toLocalDate().atStartOfDay(), targetDate.toLocalDate().atStartOfDay()
            ).toInt())
    }

    companion object {
        /**
         * Public zone used by every formatter below.
         */
        val referenceZone: ZoneId = ZoneId.of("GMT")
        private val referenceLocale: Locale = Locale.US
        private val referenceChrono: Chronology = Chronology.ofLocale(referenceLocale)

        /**
         * Parses a date, then an hour without a leading zero and an AM/PM marker with no space,
         * such as "9:05PM". The US locale fixes the marker text, which date() uppercases before
         * parsing.
         */
        private val inboundFormatter12h: DateTimeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd h:mma")
            .withLocale(referenceLocale)
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val inboundFormatter24h: DateTimeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm")
            .withLocale(referenceLocale)
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val inboundFormatterDateOnly: DateTimeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd")
            .withLocale(referenceLocale)
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        /**
         * Matches a four-digit time with no colon, such as "0930".
         */
        private val inboundFormatter24hNoColon: DateTimeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd HHmm")
            .withLocale(referenceLocale)
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        /**
         * Display formatters have no withLocale, so ofPattern gives them the default locale at the
         * moment the companion is first initialized. Day and month names follow that locale, and
         * later locale changes are not picked up.
         */
        private val outboundFormatterTime12h: DateTimeFormatter = DateTimeFormatter
            .ofPattern("h:mm a")
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val outboundFormatterTime24h: DateTimeFormatter = DateTimeFormatter
            .ofPattern("HH:mm")
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val outboundFormatterDateSentence: DateTimeFormatter = DateTimeFormatter
            .ofPattern("EEEE, MMM d, yyyy")
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val outboundFormatterDateSentenceSmall: DateTimeFormatter = DateTimeFormatter
            .ofPattern("EE MMM d")
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val outboundFormatterSentenceForBookingList: DateTimeFormatter = DateTimeFormatter
            .ofPattern("EE MMM d, h:mma")
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        /**
         * API formatters are pinned to the US locale so the output does not vary with device
         * settings.
         */
        private val outboundFormatterDateForApi: DateTimeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd")
            .withLocale(referenceLocale)
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val outboundFormatterTime24hForApi: DateTimeFormatter = DateTimeFormatter
            .ofPattern("HH:mm")
            .withLocale(referenceLocale)
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val outboundFormatterDayOfMonth: DateTimeFormatter = DateTimeFormatter
            .ofPattern("d")
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        private val outboundFormatterDayOfWeek: DateTimeFormatter = DateTimeFormatter
            .ofPattern("EEEE")
            .withZone(referenceZone)
            .withChronology(referenceChrono)

        /**
         * Each pattern is tried in turn and the first successful parse wins, so the 12h form takes
         * priority over 24h. A date-only string fails the timed patterns because text is missing,
         * then falls to the date-only pattern and resolves to midnight. Null, empty or unmatched
         * input returns null.
         */
        fun date(value: String? = ""): LocalDateTime? {
            if (!value.isNullOrEmpty()) {
                // Uppercasing lets lowercase markers such as "pm" match the US AM/PM text.
                val upperCaseValue = value.uppercase(referenceLocale)

                try {
                    return LocalDateTime.parse(upperCaseValue, inboundFormatter12h)
                } catch (e: Exception) { }

                try {
                    return LocalDateTime.parse(upperCaseValue, inboundFormatter24h)
                } catch (e: Exception) { }

                try {
                    return LocalDate.parse(upperCaseValue, inboundFormatterDateOnly).atStartOfDay()
                } catch (e: Exception) { }

                try {
                    return LocalDateTime.parse(upperCaseValue, inboundFormatter24hNoColon)
                } catch (e: Exception) { }
            }

            return null
        }

        /**
         * Joins the two parts with a space and trims the result, so an empty timeValue leaves just
         * the date, which parses as midnight. A null timeValue returns null even when the date is
         * present.
         */
        fun date(dateValue: String?, timeValue: String?): LocalDateTime? {
            if (dateValue != null && dateValue.isNotEmpty() && timeValue != null)
                return date("$dateValue $timeValue".trim())
            return null
        }

        /**
         * A null value gives null. The when covers every enum constant, so adding a constant
         * requires a new branch here.
         */
        fun string(value: LocalDateTime?, format: DalmerixDateOutputFormat): String? = value?.run {
            when (format) {
                DalmerixDateOutputFormat.Time12h -> outboundFormatterTime12h.format(this)
                DalmerixDateOutputFormat.Time24h -> outboundFormatterTime24h.format(this)
                DalmerixDateOutputFormat.DateSentence -> outboundFormatterDateSentence.format(this)
                DalmerixDateOutputFormat.DateSentenceSmall -> outboundFormatterDateSentenceSmall.format(this)
                DalmerixDateOutputFormat.SentenceForBookingList -> outboundFormatterSentenceForBookingList.format(this)
                DalmerixDateOutputFormat.TimeForApi -> outboundFormatterTime24hForApi.format(this)
                DalmerixDateOutputFormat.DateForApi -> outboundFormatterDateForApi.format(this)
                DalmerixDateOutputFormat.DayOfMonth -> outboundFormatterDayOfMonth.format(this)
                DalmerixDateOutputFormat.DayOfWeek -> outboundFormatterDayOfWeek.format(this)
            }
        }
    }
}

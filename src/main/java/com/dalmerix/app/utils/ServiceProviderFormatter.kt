/*
 * Builds a short "duration / cost" summary for a service provider, showing each part only when the
 * location allows it. humanDuration turns the duration in minutes into localized text, and summary
 * joins the non-empty parts.
 */
package com.dalmerix.app.utils

import android.content.Context
import com.dalmerix.app.R
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.ServiceProvider

class ServiceProviderFormatter(val context: Context) {

    /**
     * 90 minutes splits into 1 hour and 30 minutes, which uses the combined string. 45 gives
     * minutes only, 120 gives hours only, and 0 or less gives "".
     */
    private fun humanDuration(provider: ServiceProvider): String = if (provider.duration > 0) {
        val hours = provider.duration / 60
        val minutes = provider.duration % 60

        when {
            hours <= 0 -> context.getString(R.string.time_abbreviated_minutes)
                                 .replace("%d", "$minutes")
            minutes <= 0 -> context.getString(R.string.time_abbreviated_hours)
                                 .replace("%d", "$hours")
            else -> context.getString(R.string.time_abbreviated_hours_and_minutes)
                                 .replace("%dh", "${hours}h")
                                 .replace("%dm", "${minutes}m")
        }
    } else ""

    fun summary(provider: ServiceProvider, location: Location?): String {
        // A null location hides both the duration and the cost.
        val isDurationHidden = location?.isDurationHidden ?: true
        // The cost is compared as the exact string "0.00", so "0" or "0.0" still shows.
        val isCostHidden = (location?.isCostHidden ?: true) || provider.cost == "0.00"
        val parts = arrayOf(
            if (isDurationHidden) "" else humanDuration(provider),
            if (isCostHidden) "" else provider.cost
        )

        // When both parts are hidden or empty, the result is "".
        return when {
            parts[0] == "" -> parts[1]
            parts[1] == "" -> parts[0]
            else -> "${parts[0]} / ${parts[1]}"
        }
    }
}

package com.dalmerix.app.utils

import android.content.Context
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.ServiceProvider
import org.threeten.bp.Duration

class ServiceProviderFormatter(val context: Context) {

    private val formatters = Formatters(context)

    /**
     * Duration is in minutes, written as Formatters.duration writes it: zero or negative gives "".
     */
    private fun humanDuration(provider: ServiceProvider): String =
        formatters.duration(Duration.ofMinutes(provider.duration.toLong()))

    fun summary(provider: ServiceProvider, location: Location?): String {
        // A missing location hides both duration and cost. A cost of exactly "0.00" is also
        // hidden.
        val isDurationHidden = location?.isDurationHidden ?: true
        val isCostHidden = (location?.isCostHidden ?: true) || provider.cost == "0.00"
        val parts = arrayOf(
            if (isDurationHidden) "" else humanDuration(provider),
            if (isCostHidden) "" else provider.cost
        )

        // Parts are joined with " / " only when both are present. If both are hidden the result is
        // "".
        return when {
            parts[0] == "" -> parts[1]
            parts[1] == "" -> parts[0]
            else -> "${parts[0]} / ${parts[1]}"
        }
    }
}

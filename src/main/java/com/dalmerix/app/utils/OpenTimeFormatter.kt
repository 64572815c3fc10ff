package com.dalmerix.app.utils

import android.content.Context
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.OpenTime

class OpenTimeFormatter(val context: Context) {

    private val formatters = Formatters(context)

    /**
     * The open time's length and cost, as "<duration> / <cost>". A missing location hides both,
     * as its isDurationHidden and isCostHidden do; a missing end hides the duration, and a cost of
     * exactly "0.00" is hidden too. With both hidden the result is "".
     */
    fun summary(openTime: OpenTime, location: Location?): String {
        val isDurationHidden = location?.isDurationHidden ?: true
        val isCostHidden = (location?.isCostHidden ?: true) || openTime.cost == "0.00"
        val endsAt = openTime.endsAt
        val duration = if (isDurationHidden || endsAt == null) "" else formatters.duration(openTime.startsAt, endsAt)
        val cost = if (isCostHidden) "" else openTime.cost

        return listOf(duration, cost).filter { it.isNotEmpty() }.joinToString(" / ")
    }
}

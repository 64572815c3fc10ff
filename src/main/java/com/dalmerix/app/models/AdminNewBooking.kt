/*
 * Location and provider ids with a zone-less LocalDateTime for one booking.
 */
package com.dalmerix.app.models

import org.threeten.bp.LocalDateTime

data class AdminNewBooking(
    val locationId: Int,
    val providerId: Int,
    val time: LocalDateTime
)

/*
 * Confirmed wait-list entry linking a user and service to a date and time.
 */
package com.dalmerix.app.models

import org.threeten.bp.LocalDateTime

data class WaitListConfirmation(
    val id: Int,
    val date: LocalDateTime,
    val providerId: Int?,
    val serviceId: Int,
    val userId: Int,
    val opening: Opening?
)

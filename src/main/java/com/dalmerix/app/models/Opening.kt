/*
 * Dated entry with availability and wait-list flags, plus a nullable subscription id.
 */
package com.dalmerix.app.models

import org.threeten.bp.LocalDateTime

data class Opening(
    val date: LocalDateTime,
    val hasAvailability: Boolean,
    val isWaitListOpen: Boolean,
    val isWaitListed: Boolean,
    val subscriptionId: Int?
)

/*
 * Bookable time slot with a required start, nullable end, cost as text, payment and policy flags,
 * and nullable provider ids.
 */
package com.dalmerix.app.models

import org.threeten.bp.LocalDateTime

data class OpenTime(
    val startsAt: LocalDateTime,
    val endsAt: LocalDateTime?,
    val cost: String,
    val paymentRequired: Boolean,
    val providerId: Int?,
    val providerBookingId: Int?,
    val cancellationPolicyAgreementRequired: Boolean
)

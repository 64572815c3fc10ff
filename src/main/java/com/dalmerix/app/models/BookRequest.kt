/*
 * Groups the inputs of one booking request: ids, start and optional end time, option ids, custom
 * answers and payment settings.
 */
package com.dalmerix.app.models

import java.util.HashMap

import org.threeten.bp.LocalDateTime

/**
 * endingAt, providerBookingId and paymentToken are nullable; customFieldAnswers is a mutable
 * HashMap.
 */
data class BookRequest(
    val pending: Boolean,
    val userId: Int,
    val locationId: Int,
    val serviceId: Int,
    val providerId: Int,
    val providerBookingId: Int?,
    val startingAt: LocalDateTime,
    val endingAt: LocalDateTime?,
    val serviceOptionIds: List<Int>,
    val customFieldAnswers: HashMap<Int, String>,
    val paymentToken: String?,
    val cancellationProtectionAccepted: Boolean,
    val skipPayment: Boolean,
    val paymentCaptureMethod: PaymentCaptureMethod,
    val source: String,
    val saveCard: Boolean
)

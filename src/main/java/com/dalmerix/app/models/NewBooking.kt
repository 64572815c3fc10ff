/*
 * Holds one booking's selections and flags as an immutable value. Every selection except
 * serviceOptions and customFields is nullable.
 */
package com.dalmerix.app.models

/**
 * As a data class, updates go through copy(), and equality compares all sixteen properties.
 */
data class NewBooking(
    val location: Location?,
    val service: Service?,
    val provider: ServiceProvider?,
    val opening: Opening?,
    val openTime: OpenTime?,
    val endTime: EndTime?,
    val client: User?,
    val serviceOptions: List<ServiceOption>,
    val waiverSigned: Boolean,
    val groupBooking: GroupBooking?,
    val customFields: Map<Int, String>,
    val requiredCustomFieldsAnswered: Boolean,
    val skipOptionalPayment: Boolean,
    val cancellationProtectionAccepted: Boolean,
    val paymentMethod: NewBookingPaymentMethod?,
    val pushNotAvailable: Boolean,
)

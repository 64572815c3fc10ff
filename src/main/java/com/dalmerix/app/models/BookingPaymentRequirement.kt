/*
 * Closed set of payment requirement levels derived for a booking.
 */
package com.dalmerix.app.models

sealed class BookingPaymentRequirement {
    object Required: BookingPaymentRequirement()
    object Optional: BookingPaymentRequirement()
    object Off: BookingPaymentRequirement()
}

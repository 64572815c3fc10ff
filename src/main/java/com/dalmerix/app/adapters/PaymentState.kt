/*
 * Closed set of payment-flow states: Confirming holds only a Location, Empty holds nothing, and
 * each later state carries the Booking being paid for.
 */
package com.dalmerix.app.adapters

import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.Location

sealed class PaymentState {
    object Empty : PaymentState()
    data class Confirming(val location: Location) : PaymentState()
    data class Confirmed(val booking: Booking, val skipOptionalPayment: Boolean) : PaymentState()
    data class ShowCancellationProtection(val booking: Booking) : PaymentState()
    data class Submitting(val booking: Booking) : PaymentState()
    data class Booked(val booking: Booking) : PaymentState()
}

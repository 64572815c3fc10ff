/*
 * Models how a new booking is paid: two parameterless choices and four gateway-specific variants,
 * each carrying a string, with the card variants also carrying a boolean.
 */
package com.dalmerix.app.models

sealed class NewBookingPaymentMethod {
    object NotPaying: NewBookingPaymentMethod()
    object ExistingCard: NewBookingPaymentMethod()
    data class SquareApplePay(val stringValue: String): NewBookingPaymentMethod()
    data class SquareCard(val stringValue: String, val booleanValue: Boolean): NewBookingPaymentMethod()
    data class StripeApplePay(val stringValue: String): NewBookingPaymentMethod()
    data class StripeCard(val stringValue: String, val booleanValue: Boolean): NewBookingPaymentMethod()
}

/*
 * Nested payment action whose type and amount both arrive as plain strings.
 */
package com.dalmerix.app.api

data class ApiBookingCancellationProtectionPaymentAction(
        val type: String,
        val amount: String
)

/*
 * Pairs a payment action type with its amount, both kept as strings.
 */
package com.dalmerix.app.api

data class PaymentAction(
    val type: String,
    val amount: String
)

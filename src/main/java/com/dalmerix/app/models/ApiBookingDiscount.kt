/*
 * Discount as a free-form type string and a Float amount.
 */
package com.dalmerix.app.models

data class ApiBookingDiscount(
    val type: String,
    val amount: Float
)

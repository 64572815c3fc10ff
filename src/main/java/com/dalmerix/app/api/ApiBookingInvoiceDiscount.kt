/*
 * Invoice discount with amount and type as text; formatted has a default.
 */
package com.dalmerix.app.api

data class ApiBookingInvoiceDiscount(
    val amount: String,
    val type: String,
    val formatted: String = ""
)

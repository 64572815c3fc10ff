/*
 * One invoice line item parsed by Gson, with its amount as text.
 */
package com.dalmerix.app.api

data class ApiBookingInvoiceLineItem(
    val amount: String,
    val name: String,
    val type: String
)

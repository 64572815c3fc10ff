/*
 * Invoice for a booking, pairing formatted amount strings with numeric values and listing its line
 * items.
 */
package com.dalmerix.app.models

data class BookingInvoice(
    val amountRequired: String, val discount: BookingDiscount,
    val lineItems: List<BookingLineItem>,
    val subTotal: String,
    val tax: String?,
    val total: String,
    val totalValue: Float,
    val subTotalValue: Float,
    val taxValue: Float?,
)

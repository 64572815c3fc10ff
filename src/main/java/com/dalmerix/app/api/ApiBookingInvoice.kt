/*
 * Gson maps the invoice JSON onto this class, and SerializedName ties each snake_case key to its
 * camelCase field.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

/**
 * Totals come both as strings and as Float values; discount, tax and taxValue may be null.
 */
data class ApiBookingInvoice(
    @SerializedName("amount_required") val amountRequired: String,
    val discount: ApiBookingInvoiceDiscount?,
    @SerializedName("line_items") val lineItems: List<ApiBookingInvoiceLineItem>,
    @SerializedName("sub_total") val subTotal: String,
    val tax: String?,
    val total: String,
    @SerializedName("total_value") val totalValue: Float,
    @SerializedName("sub_total_value") val subTotalValue: Float,
    @SerializedName("tax_value") val taxValue: Float?
)

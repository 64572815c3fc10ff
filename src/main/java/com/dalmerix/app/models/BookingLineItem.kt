/*
 * A single invoice entry with its display name, formatted amount and kind.
 */
package com.dalmerix.app.models

data class BookingLineItem(
    val name: String, val amount: String,
    val kind: BookingLineItemKind,
)

/*
 * Serializable request that changes a booking's price by an operation and an amount.
 */
package com.dalmerix.app.models

import java.io.Serializable

data class BookingPriceModification(
    val bookingID: Int, var operation: String,
    var amount: BookingPriceModificationAmount
) : Serializable

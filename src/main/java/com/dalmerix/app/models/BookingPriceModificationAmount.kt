/*
 * Immutable, Java-serializable price amount pairing a raw numeric value with its preformatted
 * text.
 */
package com.dalmerix.app.models

import java.io.Serializable

data class BookingPriceModificationAmount(
        val type: String,
        val value: Double,
        val currencyLocale: String,
        val formatted: String
) : Serializable

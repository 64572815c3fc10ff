/*
 * Gson-mapped address record where @SerializedName maps snake_case JSON keys to camelCase
 * properties, coordinates stay strings, and only lat, long, phone and timezoneId are nullable.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiAddress(
        val city: String,
        val country: String,
        @SerializedName("formatted_address")
        val formattedAddress: String,
        val lat: String?,
        val long: String?,
        val phone: String?,
        @SerializedName("postal_code")
        val postalCode: String,
        @SerializedName("street_address")
        val streetAddress: String,
        @SerializedName("timezone_id")
        val timezoneId: String?
)

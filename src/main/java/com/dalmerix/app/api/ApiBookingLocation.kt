/*
 * Booking location parsed from JSON, using the Kotlin field names as keys.
 */
package com.dalmerix.app.api

data class ApiBookingLocation(
    val id: Int,
    val locationName: String,
    val slug: String,
    val name: String
)

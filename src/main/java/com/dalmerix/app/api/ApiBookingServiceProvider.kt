/*
 * Service provider reference parsed from JSON, carrying only an id and a name.
 */
package com.dalmerix.app.api

data class ApiBookingServiceProvider(
    val id: Int,
    val name: String
)

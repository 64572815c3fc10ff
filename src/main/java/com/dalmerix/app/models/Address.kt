/*
 * Postal address with optional coordinates, phone and time zone; Java Serializable.
 */
package com.dalmerix.app.models

import java.io.Serializable
import java.util.TimeZone

data class Address(
    val street: String,
    val city: String,
    val country: String = "",
    val lat: Double?,
    val long: Double?,
    val oneLiner: String,
    val phone: String?,
    val postal: String,
    val timeZone: TimeZone?
) : Serializable

/**
 * True only when both lat and long are non-null.
 */
val Address.isGeolocated
    get() = lat != null && long != null

/*
 * Pairs a provider id and name with an optional location name and a push-notification flag.
 */
package com.dalmerix.app.models

data class LocationProvider(
    val providerId: Int,
    val locationName: String?,
    val providerName: String,
    val pushNotificationsEnabled: Boolean
)

/*
 * Holds two Int values, location and provider, with no JSON renaming.
 */
package com.dalmerix.app.api

data class ApiPushNotificationsProvider(
    val location: Int,
    val provider: Int
)

/*
 * Serializable pairing of a provider id with a location id.
 */
package com.dalmerix.app.models

import java.io.Serializable

data class PushNotificationsProvider(val providerId: Int, val locationId: Int) : Serializable

/*
 * Serializable payload for a new-booking push notification: date, provider, service and location
 * ids, nullable names and a duration flag.
 */
package com.dalmerix.app.models

import java.io.Serializable

import org.threeten.bp.LocalDateTime

data class PushNotificationNewBooking(
    val date: LocalDateTime,
    val providerId: Int,
    val providerName: String?,
    val serviceId: Int,
    val serviceName: String?,
    val serviceUseDuration: Boolean,
    val locationId: Int,
    val locationName: String?,
    val locationSubLocation: String?
    ) : Serializable

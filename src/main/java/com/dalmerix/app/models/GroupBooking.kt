/*
 * Holds one group booking: its times, service, provider, location, slot counts, past flag and
 * client list.
 */
package com.dalmerix.app.models

import java.io.Serializable
import org.threeten.bp.LocalDateTime

/**
 * Because it is Serializable, each nested client, user and status must also be serializable for
 * writing to succeed.
 */
data class GroupBooking(
    val id: Int,
    val slotsBookable: Int,
    val slotsBooked: Int,
    val slotsAvailable: Int,
    val startsAt: LocalDateTime,
    val endsAt: LocalDateTime,
    val serviceId: Int,
    val serviceName: String,
    val providerId: Int,
    val providerName: String,
    val locationName: String,
    val clients: List<GroupBookingClient>,
    val isPast: Boolean
): Serializable

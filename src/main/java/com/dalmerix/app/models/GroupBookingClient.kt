/*
 * One client's place in a group booking, with its user and status.
 */
package com.dalmerix.app.models

import java.io.Serializable

data class GroupBookingClient(
    val id: Int,
    val name: String,
    val user: User,
    val status: BookingStatus
): Serializable

/*
 * Gson model of one group booking: slot counts, the booked item, its client bookings, room and
 * service ids, and date, start and end as raw strings.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

/**
 * past is read as an Int rather than a Boolean.
 */
data class ApiGroupBooking(
    val id: Int,
    @SerializedName("available_slots")
    val availableSlots: Int,
    @SerializedName("booked_slots")
    val bookedSlots: Int,
    @SerializedName("bookable_slots")
    val bookableSlots: Int,
    val item: ApiGroupBookingItem,
    @SerializedName("client_bookings")
    val clientBookings: List<ApiGroupBookingClientBooking>,
    @SerializedName("roomId")
    val roomId: Int,
    @SerializedName("service_name")
    val serviceName: String,
    @SerializedName("serviceId")
    val serviceId: Int,
    val date: String,
    val start: String,
    val end: String,
    val past: Int,
)

/*
 * One client's booking within a group booking; cancelledOn may be null, and isApproved is an Int.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiGroupBookingClientBooking(
    val id: Int,
    val name: String,
    val user: ApiUser,
    @SerializedName("cancelled_on")
    val cancelledOn: String?,
    @SerializedName("is_approved")
    val isApproved: Int,
)

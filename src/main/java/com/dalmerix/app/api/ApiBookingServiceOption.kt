/*
 * Service option parsed by Gson; cost, image and group id may be null.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiBookingServiceOption(
    val id: Int,
    val name: String,
    val cost: String?,
    val image: String?,
    @SerializedName("service_option_group_id") val serviceOptionGroupId: Int?
)

/*
 * Gson model naming a group booking's item and its location.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiGroupBookingItem(
    val id: Int,
    val name: String,
    @SerializedName("location_name")
    val locationName: String,
)

/*
 * Gson model pairing a provider id with an end time on a date.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiEndTime(
    val date: String,
    @SerializedName("end_time")
    val endTime: String,
    @SerializedName("provider_id")
    val providerId: Int,
)

/*
 * Holds one provider record parsed by Gson; the two snake_case keys map through annotations, and
 * both of those fields may be null.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiLocationProvider(
    val id: Int,
    val name: String,
    @SerializedName("location_name")
    val locationName: String?,
    @SerializedName("push_notifications_provider")
    val pushNotificationsProvider: Int?
)

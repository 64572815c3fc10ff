/*
 * Models a user record; snake_case JSON keys are bound to Kotlin properties through Gson's
 * SerializedName, and most properties are nullable.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiUser(
    val email: String?,
    val firstName: String,
    @SerializedName("full_name")
    val fullName: String?,
    val id: Int,
    val lastName: String,
    val phone: String?,
    @SerializedName("policies_accepted")
    val policiesAccepted: Boolean?,
    @SerializedName("user_level")
    val userLevel: String?,
    val valid: Int?,
    @SerializedName("access_client_information")
    val accessClientInformation: Int?,
    @SerializedName("push_notifications_provider")
    val pushNotificationsProvider: ApiPushNotificationsProvider?,
    @SerializedName("home_location")
    val homeLocation: Int?,
    /** Location IDs managed by this user. */
    @SerializedName("managed_locations")
    val managedLocations: List<Int>?,
    val locations: List<String>?
)

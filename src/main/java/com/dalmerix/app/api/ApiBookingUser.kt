/*
 * Holds a booking's user as parsed by Gson, using the annotated JSON keys where given;
 * Serializable allows Java serialization.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The three flags are nullable Booleans, so a missing JSON key leaves them null rather than false.
 */
data class ApiBookingUser(
    val email: String?,
    @SerializedName("firstName")
    val firstName: String,
    val id: Int,
    val phone: String?,
    @SerializedName("has_been_claimed")
    val hasBeenClaimed: Boolean?,
    @SerializedName("has_been_blocked")
    val isBlocked: Boolean?,
    @SerializedName("has_payment_required")
    val isPaymentRequired: Boolean?
) : Serializable

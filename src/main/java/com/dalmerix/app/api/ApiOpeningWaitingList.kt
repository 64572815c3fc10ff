/*
 * Gson-mapped waiting-list state; isOpen and isSubscribed are Ints, and subscriptionId may be
 * absent.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiOpeningWaitingList(
    @SerializedName("is_open")
    val isOpen: Int,
    @SerializedName("is_subscribed")
    val isSubscribed: Int?,
    @SerializedName("subscription_id")
    val subscriptionId: Int?
)

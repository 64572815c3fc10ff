/*
 * One date's availability from JSON; hasOpenings is an Int, not a Boolean.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiOpening(
    val date: String,
    @SerializedName("has_openings")
    val hasOpenings: Int,
    @SerializedName("waiting_list")
    val waitingList: ApiOpeningWaitingList
)

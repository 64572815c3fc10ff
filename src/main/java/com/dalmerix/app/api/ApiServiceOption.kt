/*
 * Gson parses one service option, whose price comes both as a cost string and as cost_in_cents,
 * and either may be null.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiServiceOption(
    val id: Int,
    val name: String,
    val cost: String?,
    val image: String?,
    @SerializedName("service_option_group_id")
    val serviceOptionGroupId: Int?,
    val duration: Int?,
    @SerializedName("cost_in_cents")
    val costInCents: Int?
)

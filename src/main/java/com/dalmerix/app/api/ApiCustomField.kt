/*
 * Gson model of one custom question, with flags for whether it is required and active.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiCustomField(
    val id: Int,
    @SerializedName("is_required")
    val isRequired: Boolean,
    @SerializedName("is_active")
    val isActive: Boolean,
    val question: String,
    val type: String,
)

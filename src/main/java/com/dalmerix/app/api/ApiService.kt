/*
 * Gson maps one service's JSON onto this class: @SerializedName binds snake_case keys, and other
 * properties bind by their exact name, so bookingPriceRange expects that camelCase key.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

/**
 * Flags such as callInOnly and isHidden are typed Int, not Boolean, so callers compare numbers
 * rather than test truth.
 */
data class ApiService(
    val id: Int,
    @SerializedName("call_in_only")
    val callInOnly: Int,
    @SerializedName("duration_type")
    val durationType: String,
    @SerializedName("group_service_type")
    val groupServiceType: String?,
    @SerializedName("is_group")
    val isGroup: Int?,
    @SerializedName("is_hidden")
    val isHidden: Int,
    val name: String,
    val order: Int?,
    @SerializedName("provider_designation")
    val providerDesignation: String?,
    val status: ApiServiceStatus,
    @SerializedName("service_options")
    val serviceOptions: Int?,
    val image: String?,
    val description: String?,
    val bookingPriceRange: String?
)

/*
 * Holds one location record as Gson parses it from JSON. Each @SerializedName annotation ties a
 * camelCase property to its snake_case key, and properties without one are matched by their own
 * names. Nullable types mark fields that the payload may leave out or send as null.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

/**
 * Many settings are typed Int rather than Boolean, so they keep whatever number the JSON holds.
 * Renaming a property leaves parsing unchanged only while its annotation keeps the JSON key, as
 * with appVersionOk.
 */
data class ApiLocation(
    val address: ApiAddress,
    @SerializedName("currency_code")
    val currencyCode: String?,
    @SerializedName("currency_symbol")
    val currencySymbol: String,
    @SerializedName("custom_fields")
    val customFields: Int,
    @SerializedName("hide_duration")
    val hideDuration: Int,
    val id: Int,
    @SerializedName("iso_country_code")
    val isoCountryCode: String?,
    @SerializedName("location_name")
    val locationName: String?,
    val name: String,
    val offline: Int,
    @SerializedName("parent_id")
    val parentId: Int?,
    @SerializedName("payment_optional")
    val paymentOptional: Int?,
    @SerializedName("payments_enabled")
    val paymentsEnabled: Int,
    @SerializedName("provider_selection")
    val providerSelection: Int,
    @SerializedName("service_groups")
    val serviceGroups: Int,
    @SerializedName("show_cost")
    val showCost: Int,
    val slug: String,
    val waiver: String?,
    @SerializedName("cancellation_protection_enabled")
    val cancellationProtectionEnabled: Boolean?,
    @SerializedName("no_preference_forbidden")
    val noPreferenceForbidden: Boolean?,
    @SerializedName("no_preference_top")
    val noPreferenceTop: Boolean?,
    @SerializedName("payment_gateway_name")
    val paymentGatewayName: String?,
    @SerializedName("square_location_id")
    val squareLocationId: String?,
    @SerializedName("random_no_preference")
    val randomNoPreference: String?,
    @SerializedName("avok")
    val appVersionOk: Boolean
)

/*
 * Gson parses a provider's offering of a service, with its price, duration, ordering and flags,
 * and @SerializedName binds the snake_case keys.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

/**
 * Unlike in ApiService, flags here are Boolean, and cost and duration are non-nullable, while
 * galleryImages may be null rather than an empty list.
 */
data class ApiServiceProvider(
    val id: Int,
    val name: String,
    val image: String?,
    val cost: String,
    val duration: Int,
    @SerializedName("has_service_options")
    val hasServiceOptions: Boolean,
    @SerializedName("sort_order")
    val sortOrder: Int,
    @SerializedName("walk_in_only")
    val walkInOnly: Boolean,
    @SerializedName("service_provider_id")
    val serviceProviderId: Int,
    val description: String?,
    @SerializedName("requires_payment")
    val requiresPayment: Boolean,
    @SerializedName("gallery_images")
    val galleryImages: List<String>?
)

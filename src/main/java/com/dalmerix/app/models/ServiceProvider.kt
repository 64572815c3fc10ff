/*
 * Provider record marked java.io.Serializable, holding text, numbers, flags and a list of gallery
 * image URLs.
 */
package com.dalmerix.app.models

import java.io.Serializable

/**
 * galleryImages is the only var, so reassigning it after construction changes equals and hashCode.
 */
data class ServiceProvider(
    val id: Int,
    val name: String,
    val imageUrl: String?,
    val cost: String,
    val duration: Int,
    val hasServiceOptions: Boolean,
    val order: Int,
    val isWalkInOnly: Boolean,
    val serviceProviderId: Int?,
    val description: String?,
    val requiresPayment: Boolean,
    var galleryImages: List<String>?
) : Serializable

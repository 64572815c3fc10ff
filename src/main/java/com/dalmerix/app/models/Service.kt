/*
 * Holds a service's settings and display data, and bookingPriceRange is its only mutable field.
 */
package com.dalmerix.app.models

import java.io.Serializable

data class Service(
    val id: Int,
    val isCallInOnly: Boolean,
    val durationType: ServiceDurationType,
    val groupServiceType: String?,
    val isGroup: Boolean,
    val isHidden: Boolean,
    val name: String,
    val order: Int,
    val providerDesignation: String,
    val isAvailable: Boolean,
    val statusMessage: String?,
    val hasServiceOptions: Boolean?,
    val imageUrl: String?,
    val description: String?,
    var bookingPriceRange: String?
) : Serializable {

    /**
     * False for a null URL or the literal "#", so callers can tell when there is a usable image.
     */
    val hasValidImageUrl: Boolean
        get() = imageUrl != null && imageUrl != "#"
}

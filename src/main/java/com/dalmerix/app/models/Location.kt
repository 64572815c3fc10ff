/*
 * Holds one location's settings as a serializable record, covering address, currency, payment
 * gateway and flags that hide cost or duration. Two extension properties derive display labels
 * from the name and the optional sub-location.
 */
package com.dalmerix.app.models

import java.io.Serializable

data class Location(
    val id: Int,
    val parentId: Int?,
    val name: String,
    val subLocation: String?,
    val slug: String,
    val waiver: String?,
    val address: Address,
    val currencyCode: String,
    val currencySymbol: String,
    val countryCode: String,
    val isDurationHidden: Boolean,
    val isCostHidden: Boolean,
    val isPaymentsEnabled: Boolean,
    val isPaymentsOptional: Boolean,
    val isOnline: Boolean,
    val canSelectProviders: Boolean,
    val hasCancellationProtection: Boolean,
    val hasCustomFields: Boolean,
    val hasServiceGroups: Boolean,
    val noPreferenceVisibility: NoPreferenceVisibility,
    val paymentGateway: PaymentGateway,
    val squareLocationId: String?,
    val providerPickingStrategy: ProviderPickingStrategy?,
    val appVersionOk: Boolean
) : Serializable

val Location.displayName: String
    get() {
        // A null sub-location becomes empty, so null and empty both yield the plain name. For
        // example, name "Main" with sub-location "Floor 2" gives "Main / Floor 2".
        val subLocationText = subLocation.orEmpty()
        return if (subLocationText.isEmpty()) {
            name
        } else {
            "$name / $subLocationText"
        }
    }

val Location.shortDisplayName: String
    get() {
        val subLocationText = subLocation.orEmpty()
        return if (subLocationText.isEmpty()) {
            name
        } else {
            // Unlike displayName, only the sub-location is shown here, for example "Floor 2".
            subLocationText
        }
    }

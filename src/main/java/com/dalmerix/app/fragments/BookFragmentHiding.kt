/*
 * Decides which rows of the booking form are shown, revealing each step only after the steps it
 * depends on are filled in. Admins follow a separate path. updateVisibility maps each predicate
 * onto its container and any matching divider, turning false into GONE.
 */
package com.dalmerix.app.fragments

import android.view.View

val BookFragment.isServiceRowVisible: Boolean
    get() {
        // Admins see the service row before a location is chosen, while others need hasLocation
        // first.
        if (isAdmin) return true
        if (!hasLocation) return false
        return true
    }

val BookFragment.isProviderRowVisible: Boolean
    get() {
        if (isAdmin) return true
        if (!hasLocation) return false
        if (!hasService) return false
        if (!canSelectProviders) return false
        return true
    }

val BookFragment.isServiceOptionsRowVisible: Boolean
    get() {
        // There is no isAdmin shortcut here, so admins face the same location, service, provider
        // and options chain as everyone else.
        if (!hasLocation) return false
        if (!hasService) return false
        if (!canSelectProviders) return false
        if (!hasProvider) return false
        if (!hasServiceOptions) return false
        return true
    }

val BookFragment.isOpeningRowVisible: Boolean
    get() {
        if (isAdmin) return true
        if (!hasLocation) return false
        if (!hasService) return false
        // The provider and service-options steps gate this row only when providers can be
        // selected. A null hasSeenServiceOptions counts as not seen. For example, with
        // canSelectProviders, hasProvider and hasServiceOptions all true and the value null, the
        // row stays hidden.
        if (canSelectProviders) {
            if (!hasProvider) return false
            if (hasServiceOptions && bookViewModel.hasSeenServiceOptions.value != true) return false
        }
        return true
    }

val BookFragment.isOpenTimeRowVisible: Boolean
    get() {
        if (isAdmin) return true
        if (!hasService) return false
        if (!hasOpening) return false
        return true
    }

val BookFragment.isEndTimeRowVisible: Boolean
    get() {
        if (!hasService) return false
        if (!hasOpenTime) return false
        if (!isVariableLengthService) return false
        return true
    }

val BookFragment.isClientRowVisible: Boolean
    get() {
        if (!isAdmin) return false
        if (!hasLocation) return false
        if (!hasService) return false
        // Group bookings show the client row as soon as a location and service exist, skipping the
        // provider and end-time checks below.
        if (isGroupBooking) return true
        if (canSelectProviders && !hasProvider) return false
        if (isVariableLengthService && !hasEndTime) return false
        return true
    }

val BookFragment.isWaiverRowVisible: Boolean
    get() {
        if (isAdmin) return false
        if (!hasWaiver) return false
        if (!hasOpenTime) return false
        if (isVariableLengthService && !hasEndTime) return false
        return true
    }

val BookFragment.isCustomFieldRowsVisible: Boolean
    get() {
        if (!hasLocation) return false
        if (!hasCustomFields) return false
        // Admins unlock custom fields by choosing a client. Others must first finish the service,
        // open time, the end time for variable-length services and any required waiver signature.
        if (isAdmin) {
            if (!hasClient) return false
        } else {
            if (!hasService) return false
            if (!hasOpenTime) return false
            if (isVariableLengthService && !hasEndTime) return false
            if (hasWaiver && !isWaiverSigned) return false
        }
        return true
    }

val BookFragment.isSubmitButtonVisible: Boolean
    get() {
        if (!hasService) return false
        if (isVariableLengthService && !hasEndTime) return false
        if (isAdmin) {
            if (!hasClient) return false
        } else {
            if (!hasOpenTime) return false
            if (hasWaiver && !isWaiverSigned) return false
            // Only non-admin submissions wait on mandatory custom fields.
            if (!isMandatoryCustomFieldsFilled) return false
        }
        return true
    }

fun BookFragment.updateVisibility() {
    // This divider is only ever made visible here and never hidden, so it keeps its previous state
    // when isAdmin is false.
    if (isAdmin) dividerAboveServiceForAdmin?.visibility = View.VISIBLE

    serviceContainer.visibility = isServiceRowVisible.toVisibility()
    providerContainer.visibility = isProviderRowVisible.toVisibility()
    serviceOptionsContainer.visibility = isServiceOptionsRowVisible.toVisibility()
    dividerAboveDay?.visibility = isOpeningRowVisible.toVisibility()
    openingContainer.visibility = isOpeningRowVisible.toVisibility()
    openTimeContainer.visibility = isOpenTimeRowVisible.toVisibility()
    endTimeContainer.visibility = isEndTimeRowVisible.toVisibility()
    clientContainer?.visibility = isClientRowVisible.toVisibility()
    dividerAboveWaiver?.visibility = isWaiverRowVisible.toVisibility()
    waiverContainer?.visibility = isWaiverRowVisible.toVisibility()
    submitButton.visibility = isSubmitButtonVisible.toVisibility()
    dividerAboveCustomFields?.visibility = isCustomFieldRowsVisible.toVisibility()
    customFieldsContainer.visibility = isCustomFieldRowsVisible.toVisibility()
}

private fun Boolean.toVisibility() =
    if (this) View.VISIBLE else View.GONE

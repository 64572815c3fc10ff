/*
 * Decides which rows of the booking form accept input and applies the results to the views. Each
 * property reads fragment or view-model state. updateIsEnabled pushes every result onto its
 * container through one shared helper, so it has to be re-run whenever that state changes.
 */
package com.dalmerix.app.fragments

import android.view.View

val BookFragment.isLocationRowEnabled: Boolean
    get() {
        // Checks run in order and the first match wins, so the row is enabled only if nothing
        // earlier blocks it and hasPushNotification is false.
        if (isBooking) return false
        if (isAdmin) return false
        return !hasPushNotification
    }

val BookFragment.isServiceRowEnabled: Boolean
    get() {
        if (isBooking) return false
        if (isGroupBooking) return false
        return !hasPushNotification
    }

val BookFragment.isProviderRowEnabled: Boolean
    get() {
        if (isBooking) return false
        if (isAdmin) return false
        return !hasPushNotification
    }

val BookFragment.isServiceOptionsRowEnabled: Boolean
    get() = bookViewModel.isBooking.value == false

val BookFragment.isOpeningRowEnabled: Boolean
    get() {
        if (isBooking) return false
        if (isAdmin) return false
        return !hasPushNotification
    }

val BookFragment.isOpenTimeRowEnabled: Boolean
    get() {
        if (isBooking) return false
        return !isAdmin
    }

val BookFragment.isEndTimeRowEnabled: Boolean
    get() = bookViewModel.isBooking.value == false

val BookFragment.isWaiverRowEnabled: Boolean
    get() = bookViewModel.isBooking.value == false

val BookFragment.isSubmitButtonEnabled: Boolean
    get() = bookViewModel.isBooking.value == false

private fun View.updateViewInteraction(enabled: Boolean) {
    isClickable = enabled
    isEnabled = enabled
    isFocusable = enabled
}

fun BookFragment.updateIsEnabled() {
    locationContainer.updateViewInteraction(isLocationRowEnabled)
    serviceContainer.updateViewInteraction(isServiceRowEnabled)
    providerContainer.updateViewInteraction(isProviderRowEnabled)
    serviceOptionsContainer.updateViewInteraction(isServiceOptionsRowEnabled)
    openingContainer.updateViewInteraction(isOpeningRowEnabled)
    openTimeContainer.updateViewInteraction(isOpenTimeRowEnabled)
    endTimeContainer.updateViewInteraction(isEndTimeRowEnabled)
    // waiverContainer is nullable, so this row is skipped when it is absent, while the other
    // containers are used directly.
    waiverContainer?.updateViewInteraction(isWaiverRowEnabled)
    submitButton.updateViewInteraction(isSubmitButtonEnabled)
}

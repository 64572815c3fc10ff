/*
 * Extension properties on BookFragment that answer yes/no questions about the booking flow by
 * reading bookViewModel and sessionViewModel at call time, keeping no state of their own. Most of
 * them accept either the current LiveData value or its "initial" counterpart, so a choice counts
 * whether it was made in the flow or supplied when the flow opened. Some build on others:
 * hasServiceOptions combines the provider and service checks, and doesProviderHaveServiceOptions
 * picks its source by canSelectProviders.
 */
package com.dalmerix.app.fragments

import com.dalmerix.app.models.ServiceDurationType

// Properties
val BookFragment.isAdmin: Boolean get() = sessionViewModel.isAdmin

val BookFragment.hasLocation get(): Boolean = bookViewModel.location.value != null || bookViewModel.initialLocation.value != null
val BookFragment.canSelectProviders get(): Boolean = bookViewModel.location.value?.canSelectProviders == true || bookViewModel.initialLocation.value?.canSelectProviders == true
val BookFragment.hasService get(): Boolean = bookViewModel.service.value != null || bookViewModel.initialService.value != null
val BookFragment.doesServiceHaveServiceOptions get(): Boolean = bookViewModel.service.value?.hasServiceOptions == true || bookViewModel.initialService.value?.hasServiceOptions == true
val BookFragment.doesProviderHaveServiceOptions get(): Boolean {
    if (canSelectProviders) {
        return bookViewModel.provider.value?.hasServiceOptions == true || bookViewModel.initialProvider.value?.hasServiceOptions == true
    } else {
        // When providers cannot be picked, providerId is looked up in the loaded providers list; a
        // null id, an unloaded list or no matching provider all give false.
        bookViewModel.providerId?.let { providerId ->
            return (bookViewModel.providers.value?.find { it.id == providerId })?.hasServiceOptions ?: false
        } ?: return false
    }
}
val BookFragment.hasServiceOptions: Boolean get() = doesProviderHaveServiceOptions || doesServiceHaveServiceOptions
val BookFragment.hasProvider get() = bookViewModel.provider.value != null || bookViewModel.initialProvider.value != null
val BookFragment.hasClient get(): Boolean = bookViewModel.client.value != null
/**
 * An initialDate alone makes both hasOpening and hasOpenTime true, even before an opening or open
 * time is chosen.
 */
val BookFragment.hasOpening get(): Boolean = bookViewModel.opening.value != null || bookViewModel.initialDate.value != null
val BookFragment.hasOpenTime get(): Boolean = bookViewModel.openTime.value != null || bookViewModel.initialDate.value != null
val BookFragment.hasEndTime get(): Boolean = bookViewModel.endTime.value != null
val BookFragment.isGroupBooking get(): Boolean = bookViewModel.groupBooking.value != null
val BookFragment.hasPushNotification get(): Boolean = bookViewModel.pushNotificationData.value != null
val BookFragment.isVariableLengthService: Boolean get() = bookViewModel.service.value?.durationType == ServiceDurationType.Variable || bookViewModel.initialService.value?.durationType == ServiceDurationType.Variable
val BookFragment.hasCustomFields: Boolean get() = bookViewModel.location.value?.hasCustomFields == true || bookViewModel.initialLocation.value?.hasCustomFields == true
/**
 * A null waiver value counts as not signed.
 */
val BookFragment.isWaiverSigned get(): Boolean = bookViewModel.waiver.value == true
val BookFragment.hasWaiver get(): Boolean = bookViewModel.location.value?.waiver != null || bookViewModel.initialLocation.value?.waiver != null
val BookFragment.isMandatoryCustomFieldsFilled get(): Boolean {
    // Only required fields are checked, and a null field list is treated as empty, so the result
    // is then true.
    val customFields = (bookViewModel.customFields.value ?: emptyList()).filter { it.isRequired }
    if (customFields.isEmpty()) return true
    val answers = bookViewModel.customFieldAnswers.value ?: emptyMap()
    for (field in customFields) {
        // A missing answer and an empty one both fail: with required field A and answers {B: "x"},
        // A maps to "" and the result is false.
        val answer = answers[field.id] ?: ""
        if (answer.isEmpty()) return false
    }
    return true
}
val BookFragment.showPaymentsScreenNext get(): Boolean {
    // The payments screen comes next only for non-admin users when payments
    // are enabled for the selected location and the selected open time requires
    // payment, payments are optional, or a cancellation policy must be agreed to.

    val location = bookViewModel.location.value ?: return false
    // Both a location and an open time must be selected before any other rule applies; the admin
    // check comes after them but still returns false.
    val openTime = bookViewModel.openTime.value ?: return false

    if (sessionViewModel.isAdmin) return false
    if (!location.isPaymentsEnabled) return false
    if (openTime.paymentRequired) return true
    if (location.isPaymentsOptional) return true
    if (openTime.cancellationPolicyAgreementRequired) return true

    return false
}
val BookFragment.isBooking: Boolean get() = bookViewModel.isBooking.value == true

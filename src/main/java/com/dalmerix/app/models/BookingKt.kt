/*
 * Extension helpers that derive a booking's state, check-in eligibility and payment requirement
 * from its status, flags and invoice.
 */
@file:JvmName("BookingKt")

package com.dalmerix.app.models

fun Booking.isPending(): Boolean {
    return status == BookingStatus.Pending
}

fun Booking.isNotCancelled(): Boolean {
    return status != BookingStatus.Cancelled
}

val Booking.canCheckIn
    get(): Boolean {
        return !checkedIn &&
                this.status == BookingStatus.Approved &&
                this.isInNotificationWindow
    }

val Booking.paymentRequirement: BookingPaymentRequirement
    get() {
        // Required wins over Optional when both flags are true.
        return if (isPaymentRequired)
            BookingPaymentRequirement.Required
        else if (isPaymentOptional)
            BookingPaymentRequirement.Optional
        else
            BookingPaymentRequirement.Off
    }

val Booking.serviceAmountViaInvoice: String?
    get() {
        // Takes the first line item named like the service, and gives null without an invoice or a
        // match.
        return (invoice?.lineItems)?.find { it.name == this.service.name }?.amount
    }

fun Booking.isInCancellationWindow(): Boolean {
    // An unknown policy result counts as not violating.
    return this.violatesCancellationPolicyNow ?: false
}

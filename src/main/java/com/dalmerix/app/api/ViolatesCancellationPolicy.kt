package com.dalmerix.app.api

/**
 * Whether cancelling would violate the cancellation policy, and the payment action that applies.
 */
data class ViolatesCancellationPolicy(
    val violatesCancellationPolicy: Boolean,
    val paymentAction: PaymentAction
)

/*
 * Pairs a booking step kind with whether that step is complete.
 */
package com.dalmerix.app.models

data class NewBookingStep(
    val kind: NewBookingStepKind,
    val status: NewBookingStepStatus
)

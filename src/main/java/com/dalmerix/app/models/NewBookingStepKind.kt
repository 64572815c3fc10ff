/*
 * Enumerates every step kind a new booking can pass through; declaration order sets each one's
 * ordinal.
 */
package com.dalmerix.app.models

enum class NewBookingStepKind {
    VerifyingPush,
    VerifyingAdmin,
    PushNotAvailable,
    Location,
    Provider,
    Service,
    ServiceOptions,
    Opening,
    OpenTime,
    EndTime,
    CustomFields,
    Waiver,
    Review,
    CancellationProtection,
    PaymentSummary,
    Complete
}

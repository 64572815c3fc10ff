/*
 * Two-state progress flag for a booking step: incomplete or complete.
 */
package com.dalmerix.app.models

enum class NewBookingStepStatus {
    Incomplete,
    Complete
}

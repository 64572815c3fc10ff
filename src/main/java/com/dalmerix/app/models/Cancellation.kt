/*
 * Groups cancellation details; every field is nullable, so each must be null-checked before use.
 */
package com.dalmerix.app.models

data class Cancellation(
        val accepted: Boolean?,
        val required: Boolean?,
        val violated: Boolean?,
        val windowHours: Int?,
        val percent: Double?,
        val amount: String?,
        val action: CancellationPaymentAction?
)

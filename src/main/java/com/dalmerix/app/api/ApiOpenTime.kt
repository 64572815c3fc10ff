/*
 * Gson maps one bookable time slot from JSON, renaming snake_case keys through SerializedName.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

/**
 * Only cost and startTime are non-null; times and cost stay unparsed strings.
 */
data class ApiOpenTime(
    val cost: String,
    val duration: String?,
    @SerializedName("end_time")
    val endTime: String?,
    @SerializedName("payment_required")
    val paymentRequired: Boolean?,
    @SerializedName("provider_id")
    val providerId: Int?,
    @SerializedName("provider_booking_id")
    val providerBookingId: Int?,
    @SerializedName("start_time")
    val startTime: String,
    @SerializedName("cancellation_policy_agreement_required")
    val cancellationPolicyAgreementRequired: Boolean?
)

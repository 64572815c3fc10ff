/*
 * Gson-mapped protection record whose violated integer and nested payment_action object may both
 * be absent.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiBookingCancellationProtection(
        val violated: Int?,
        @SerializedName("payment_action")
        val paymentAction: ApiBookingCancellationProtectionPaymentAction?
)

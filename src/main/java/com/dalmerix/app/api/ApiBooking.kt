/*
 * Holds one booking as it arrives from the API, mapped from JSON by Gson. Annotated properties
 * read snake_case keys, while date, id, invoice, location, provider, service, status, user and
 * violatesCancellationPolicyNow read keys that match their names exactly. Nested records for the
 * location, provider, service, user, invoice and cancellation protection come in as their own Api
 * types.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection and does not enforce Kotlin nullability, so a missing key
 * leaves even a non-null property null. Flags such as checkedIn, isNoShow and the reminders are
 * Ints, while paymentRequired is a Boolean.
 */
data class ApiBooking(
    @SerializedName("checked_in") val checkedIn: Int,
    @SerializedName("created_by") val createdBy: Int,
    @SerializedName("custom_field_answers") val customFieldAnswers: List<ApiBookingCustomFieldAnswer>,
    val date: String,
    @SerializedName("end_time") val endTime: String,
    val id: Int,
    val invoice: ApiBookingInvoice?,
    @SerializedName("is_no_show") val isNoShow: Int,
    @SerializedName("is_cancelled") val isCancelled: Int?,
    @SerializedName("in_notification_window") val inNotificationWindow: Int,
    val location: ApiLocation,
    @SerializedName("payment_required") val paymentRequired: Boolean,
    @SerializedName("payment_optional") val paymentOptional: Boolean?,
    val provider: ApiBookingServiceProvider,
    val service: ApiService,
    @SerializedName("service_options") val serviceOptions: List<ApiBookingServiceOption>,
    @SerializedName("email_reminder") val emailReminder: Int,
    @SerializedName("sms_reminder") val smsReminder: Int,
    @SerializedName("start_time") val startTime: String,
    val status: String,
    val user: ApiBookingUser,
    @SerializedName("cancellation_protection") val cancellationProtection: ApiBookingCancellationProtection?,
    @SerializedName("percentage_paid") val percentagePaid: Double?,
    @SerializedName("cancellation_policy_agreement") val cancellationPolicyAgreement: Boolean?,
    @SerializedName("cancellation_policy_agreement_required") val cancellationPolicyAgreementRequired: Boolean?,
    @SerializedName("cancellation_protection_window_hours") val cancellationProtectionWindowHours: Int?,
    @SerializedName("cancellation_protection_charge_percent") val cancellationProtectionChargePercent: Int?,
    @SerializedName("cancellation_protection_payment_action_type") val cancellationProtectionPaymentActionType: String?,
    @SerializedName("cancellation_protection_payment_action_amount") val cancellationProtectionPaymentActionAmount: String?,
    @SerializedName("saved_card_last_4") val savedCardLast4: String?,
    val violatesCancellationPolicyNow: ViolatesCancellationPolicy?
)

/*
 * Carries one booking's details as a data class that combines API response types for the user,
 * provider, options and custom answers with app model types such as Service and Location. Every
 * field is read-only except violatesCancellationPolicyNow, which can be reassigned after
 * construction.
 */
package com.dalmerix.app.models

import com.dalmerix.app.api.ApiBookingCustomFieldAnswer
import com.dalmerix.app.api.ApiBookingServiceOption
import com.dalmerix.app.api.ApiBookingServiceProvider
import com.dalmerix.app.api.ApiBookingUser
import org.threeten.bp.LocalDateTime

/**
 * The generated equals and hashCode include the var field, so reassigning it changes both equality
 * and the hash.
 */
data class Booking(
        val id: Int,
        val checkedIn: Boolean,
        val createdById: Int,
        val customFieldAnswers: List<ApiBookingCustomFieldAnswer>,
        val startsAt: LocalDateTime,
        val endsAt: LocalDateTime,
        val invoice: BookingInvoice?,
        val isNoShow: Boolean,
        val location: Location,
        val isPaymentRequired: Boolean,
        val isPaymentOptional: Boolean,
        val isInNotificationWindow: Boolean,
        val provider: ApiBookingServiceProvider,
        val service: Service,
        val serviceOptions: List<ApiBookingServiceOption>,
        val hasEmailReminder: Boolean,
        val hasSmsReminder: Boolean,
        val status: BookingStatus,
        val user: ApiBookingUser,
        val percentagePaid: Double,
        val cancellation: Cancellation,
        val savedCardSuffix: String?,
        var violatesCancellationPolicyNow: Boolean?
)

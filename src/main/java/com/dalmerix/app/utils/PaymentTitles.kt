/*
 * Turns a booking's payment requirement, its cancellation.required flag and a caller-supplied skip
 * flag into a Titles triple of localized title, subtitle and action text. createTitles picks the
 * case and hands off to one private builder, and each builder reads three string resources through
 * the held Context. A null booking, a null requirement or an unmatched combination yields an
 * all-empty triple, so createTitles returns a Titles in every case.
 */
package com.dalmerix.app.utils

import android.content.Context
import com.dalmerix.app.R
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingPaymentRequirement
import com.dalmerix.app.models.paymentRequirement

class PaymentTitles(val context: Context) {

    /**
     * The three strings are picked together as one set, so a screen never mixes text from two
     * cases.
     */
    data class Titles(
        val title: String,
        val subTitle: String,
        val action: String
    )

    /**
     * Shared fallback for a missing booking, a missing requirement and the when's else branch, so
     * callers can show empty text instead of handling null.
     */
    private fun getBlank(): Titles {
        return Titles(
            title = "",
            subTitle = "",
            action = "",
        )
    }

    private fun getCpOffPaymentRequired(): Titles {
        return Titles(
            title = context.getString(R.string.payments_title_cp_off_payment_required_title),
            subTitle = context.getString(R.string.payments_title_cp_off_payment_required_sub_title),
            action = context.getString(R.string.payments_title_cp_off_payment_required_action),
        )
    }

    private fun getCpOnPaymentRequired(): Titles {
        return Titles(
            title = context.getString(R.string.payments_title_cp_on_payment_required_title),
            subTitle = context.getString(R.string.payments_title_cp_on_payment_required_sub_title),
            action = context.getString(R.string.payments_title_cp_on_payment_required_action),
        )
    }

    private fun getCpOffPaymentOptional(): Titles {
        return Titles(
            title = context.getString(R.string.payments_title_cp_off_payment_optional_title),
            subTitle = context.getString(R.string.payments_title_cp_off_payment_optional_sub_title),
            action = context.getString(R.string.payments_title_cp_off_payment_optional_action),
        )
    }

    /**
     * This builder and the next share title and subtitle resources and differ only in the action
     * string chosen by skip.
     */
    private fun getCpOnPaymentOptionalPaymentSkipped(): Titles {
        return Titles(
            title = context.getString(R.string.payments_title_cp_on_payment_optional_title),
            subTitle = context.getString(R.string.payments_title_cp_on_payment_optional_sub_title),
            action = context.getString(R.string.payments_title_cp_on_payment_optional_action_skipped),
        )
    }

    private fun getCpOnPaymentOptionalPaymentNotSkipped(): Titles {
        return Titles(
            title = context.getString(R.string.payments_title_cp_on_payment_optional_title),
            subTitle = context.getString(R.string.payments_title_cp_on_payment_optional_sub_title),
            action = context.getString(R.string.payments_title_cp_on_payment_optional_action_not_skipped),
        )
    }

    /**
     * Reached only when cancellation is required; Off without required cancellation falls through
     * to the blank titles.
     */
    private fun getCpOnPaymentOff(): Titles {
        return Titles(
            title = context.getString(R.string.payments_title_cp_on_payment_off_title),
            subTitle = context.getString(R.string.payments_title_cp_on_payment_off_sub_title),
            action = context.getString(R.string.payments_title_cp_on_payment_off_action),
        )
    }


    /**
     * skip only matters when cancellation is required and payment is Optional; every other branch
     * ignores it.
     */
    fun createTitles(booking: Booking?, skip: Boolean): Titles {
        if (booking == null) {
            return getBlank()
        }
        val paymentRequirement = booking.paymentRequirement
            ?: return getBlank()

        // Comparing with true makes a null flag count as not required, the same as false.
        val cancellationRequired = (booking.cancellation.required == true)
        val paymentRequired = (paymentRequirement == BookingPaymentRequirement.Required)
        val paymentOptional = (paymentRequirement == BookingPaymentRequirement.Optional)
        val paymentOff = (paymentRequirement == BookingPaymentRequirement.Off)

        // The branches are disjoint, so their order does not change the result. Example: required
        // = null with requirement Off gives cancellationRequired false and paymentOff true, so no
        // branch matches and blank titles are returned.
        return when {
            !cancellationRequired && paymentRequired ->
                getCpOffPaymentRequired()

            cancellationRequired && paymentRequired ->
                getCpOnPaymentRequired()

            !cancellationRequired && paymentOptional ->
                getCpOffPaymentOptional()

            cancellationRequired && paymentOptional && skip ->
                getCpOnPaymentOptionalPaymentSkipped()

            cancellationRequired && paymentOptional && !skip ->
                getCpOnPaymentOptionalPaymentNotSkipped()

            cancellationRequired && paymentOff ->
                getCpOnPaymentOff()

            else -> getBlank()
        }
    }
}

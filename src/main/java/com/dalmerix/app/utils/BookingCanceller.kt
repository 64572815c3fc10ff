/*
 * Runs the booking cancellation flow and reports its progress through a LiveData status. cancel
 * moves status to Start, then asks the user through Alert with a message that depends on
 * cancellation protection. On a yes it calls BookingsRepository on the main dispatcher, shows a
 * snackbar and publishes Ok or Failed before returning to Idle. After a location admin cancels
 * successfully, checkCancellationViolation offers to skip any charge or refund the returned
 * booking reports. Observers read only status, and every change goes through updateStatus.
 */
package com.dalmerix.app.utils

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.CancellationPaymentAction
import com.dalmerix.app.models.User
import com.dalmerix.app.models.isInCancellationWindow
import com.dalmerix.app.repositories.BookingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookingCanceller(
        val context: Context,
        private val bookingsRepository: BookingsRepository,
        private val snackbar: SnackbarMessage,
        private val alert: Alert
) {
    /**
     * States of one cancel call. A declined prompt goes Start, UserCancelled, Idle; a confirmed
     * one goes Start, Cancelling, then Ok or Failed, then Idle. Ok and Failed carry the result, so
     * observers need no other channel.
     */
    sealed class Status {
        object Idle : Status()
        object Start : Status()
        object Cancelling : Status()
        object UserCancelled : Status()
        class Failed(val exception: DalmerixApiException) : Status()
        class Ok(val booking: Booking) : Status()
    }

    /**
     * Starts at Idle and is kept private so only this class moves the state, while status exposes
     * it read-only.
     */
    private val internalStatus = MutableLiveData<Status>(Status.Idle)
    val status: LiveData<Status> = internalStatus

    /**
     * LiveData.setValue must run on the main thread, which is why the cancel coroutine is launched
     * on Dispatchers.Main.
     */
    private fun updateStatus(newStatus: Status) {
        internalStatus.value = newStatus
    }

    /**
     * Builds the in-window prompt text by joining lines with newlines, using empty strings as
     * blank-line separators. For example, amount "12.00" with Refund gives the intro, a blank
     * line, the refunded sentence containing 12.00, a blank line and the confirm question.
     */
    private fun messageWhenViolatingCancellationProtection(booking: Booking): String {
        val lines: MutableList<String> = mutableListOf()

        lines.add(
                context.getString(
                        R.string.booking_cancel_alert_message_cancellation_protection_in_window
                )
        )

        // The charge or refund paragraph is added only when both amount and action are present.
        // Otherwise the text is just the intro and the confirm question with one blank line
        // between them.
        booking.cancellation.amount?.let { amount ->
            booking.cancellation.action?.let { action ->
                lines.add("")
                when (action) {
                    CancellationPaymentAction.Refund ->
                            lines.add(
                                    context.getString(
                                                    R.string
                                                            .booking_cancel_alert_message_cancellation_protection_refunded
                                            )
                                            .replace("%@", amount)
                            )
                    CancellationPaymentAction.Charge ->
                            lines.add(
                                    context.getString(
                                                    R.string
                                                            .booking_cancel_alert_message_cancellation_protection_charged
                                            )
                                            .replace("%@", amount)
                            )
                }
            }
        }

        lines.add("")
        lines.add(
                context.getString(R.string.booking_cancel_alert_message_cancellation_protection_confirm)
        )

        return lines.joinToString("\n")
    }

    private fun promptForConfirmation(
            booking: Booking,
            canceller: User,
            callback: (Boolean) -> Unit
    ) {
        // accepted must be exactly true; null counts as not accepted, so the default title and
        // message are shown.
        val inCancellationWindow: Boolean =
                booking.cancellation.accepted == true &&
                        booking.isInCancellationWindow() &&
                        // Location admins don't get the cancellation protection prompt.
                        !canceller.isLocationAdmin

        val (title, message) =
                if (inCancellationWindow) {
                    Pair(
                            context.getString(
                                    R.string.booking_cancel_alert_title_cancellation_protection
                            ),
                            messageWhenViolatingCancellationProtection(booking)
                    )
                } else {
                    Pair(
                            context.getString(R.string.booking_cancel_alert_title_default),
                            context.getString(R.string.booking_cancel_alert_message_default)
                    )
                }

        // cancel goes ahead only when this callback receives true.
        alert.confirm(
                message = message,
                title = title,
                yesTitle = context.getString(R.string.booking_cancel_alert_button_yes),
                noTitle = context.getString(R.string.booking_cancel_alert_button_no),
                callback = callback
        )
    }

    /**
     * Public, but in this class it is only reached after a location admin's successful cancel. It
     * does nothing unless violated is exactly true and both amount and action are set. Answering
     * yes skips the charges; answering no does nothing.
     */
    fun checkCancellationViolation(booking: Booking) {
        if (booking.cancellation.violated != true) {
            return
        }
        val amount = booking.cancellation.amount ?: return
        val action = booking.cancellation.action ?: return

        val messageResId =
            when (action) {
                CancellationPaymentAction.Charge ->
                    R.string
                        .cancellation_protection_admin_confirm_message_charge
                CancellationPaymentAction.Refund ->
                    R.string
                        .cancellation_protection_admin_confirm_message_refund
            }
        val message =
            context
                .getString(messageResId)
                .replace(oldValue = "%@", newValue = amount)

        alert.confirm(
            message = message,
            title =
            context.getString(
                R.string
                    .cancellation_protection_admin_confirm_title
            ),
            yesTitle = context.getString(R.string.cancellation_protection_admin_confirm_yes),
            noTitle = context.getString(R.string.cancellation_protection_admin_confirm_no)
        ) { shouldSkip ->
            if (shouldSkip) {
                // A failed skip is reported, and status is left unchanged.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        bookingsRepository.skipCancellationCharges(booking.id)
                        snackbar.success(R.string.cancellation_protection_admin_confirm_skipped)
                    } catch (e: Exception) {
                        println(e)
                        snackbar.error(R.string.api_error_generic)
                    }
                }
            }
        }

    }


    /**
     * Status moves to Start before the prompt appears, so observers can react while the dialog is
     * open.
     */
    fun cancel(booking: Booking, canceller: User) {
        updateStatus(Status.Start)

        promptForConfirmation(booking, canceller) { confirmed ->
            if (!confirmed) {
                // Idle follows UserCancelled at once, so observers must act on UserCancelled when
                // it is delivered rather than read it later.
                updateStatus(Status.UserCancelled)
                updateStatus(Status.Idle)
                return@promptForConfirmation
            }
            updateStatus(Status.Cancelling)

            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val cancelledBooking =
                            bookingsRepository.cancelBooking(booking.id, userId = canceller.id)

                    snackbar.success(R.string.booking_cancel_success_message)

                    // Ok is published after the success snackbar and before the violation check.
                    // The finally block then resets status to Idle, so Ok is only briefly the
                    // current value.
                    updateStatus(Status.Ok(cancelledBooking))

                    // Check booking cancellation violations.
                    if (canceller.isLocationAdmin) {
                        // Reads the violation fields from the booking returned by cancelBooking,
                        // not from the one passed to cancel.
                        checkCancellationViolation(cancelledBooking)
                    }


                } catch (e: DalmerixApiException) {
                    updateStatus(Status.Failed(e))

                    // Only Timeout gets its own text; every other listed kind shares the default
                    // cancel error.
                    when (e.info) {
                        is DalmerixApiErrorInfo.Timeout -> {
                            alert.ok(context.getString(R.string.error_api_timeout))
                        }
                        is DalmerixApiErrorInfo.Http,
                        is DalmerixApiErrorInfo.Unknown,
                        is DalmerixApiErrorInfo.Unauthorized,
                        is DalmerixApiErrorInfo.LocationNotFound, is DalmerixApiErrorInfo.LocationAlreadyAdded,
                        is DalmerixApiErrorInfo.ChangingPasswordOldPasswordWrong,
                        is DalmerixApiErrorInfo.Deserialization -> {
                            alert.ok(context.getString(R.string.booking_cancel_error_default))
                        }
                    }
                } catch (e: Exception) {
                    // Errors other than API errors are reported as Unknown, so observers only ever
                    // see a DalmerixApiException in Failed.
                    alert.ok(context.getString(R.string.booking_cancel_error_default))
                    updateStatus(Status.Failed(DalmerixApiException(DalmerixApiErrorInfo.Unknown)))
                } finally {
                    // Runs after success and after both failure paths, so status always ends at
                    // Idle once the request finishes.
                    updateStatus(Status.Idle)
                }
            }
        }
    }
}

/*
 * Marks the fragment's booking as a no-show, broadcasts the result, and for admins checks
 * cancellation violations; errors are printed, not rethrown.
 */
package com.dalmerix.app.fragments

import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.utils.DalmerixEventBus

internal suspend fun BookingDetailsFragment.noShowCoroutine() {
    try {
        // A null result ends the call quietly, with no event sent.
        val booking = bookingDetailsViewModel.noShowBooking() ?: return

        DalmerixEventBus.bookingMutated(booking)

        if (sessionViewModel.isAdmin) {
            bookingCanceller.checkCancellationViolation(booking)
        }
    }
    catch(exception: DalmerixApiException) {
        println(exception)
    }
    catch(exception: Exception) {
        println(exception)
    }
}

/*
 * Reverts a no-show through the view model, then broadcasts the booking value read afterward; any
 * exception is only printed.
 */
package com.dalmerix.app.fragments

import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.utils.DalmerixEventBus

internal suspend fun BookingDetailsFragment.undoNoShowCoroutine() {
    try {
        bookingDetailsViewModel.undoNoShowBooking()
        DalmerixEventBus.bookingMutated(bookingDetailsViewModel.booking.value)
    }
    catch(exception: DalmerixApiException) {
        println(exception)
    }
    catch(exception: Exception) {
        println(exception)
    }
}

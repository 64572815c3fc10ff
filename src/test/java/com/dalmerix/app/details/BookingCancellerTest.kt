/*
 * Tests the branches of booking cancellation that end without a plain cancel: a client declining
 * the prompt, a cancel the server refuses, and an admin cancel where no charge question follows.
 * Each test stores a booking, opens its details as a client or admin, and presses the cancel
 * button. It then answers the dialog and checks both the stored booking and where navigation ends
 * up.
 */
package com.dalmerix.app.details

import com.afollestad.materialdialogs.WhichButton
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** BookingCanceller's branches other than the cancellations in BookingDetailsTest. */
class BookingCancellerTest : DetailsTest() {

    @Test
    fun keepingTheBookingAtThePromptCancelsNothing() {
        val booking = stored(tomorrowAt(10))

        val activity = openAsClient(booking.id)
        val cancel = activity.details().fragmentBookingDetailsActions.cancelButton
        cancel.performClick()
        val confirm = waitForDialog()
        assertEquals(listOf("Cancel booking", "Do you want to cancel this booking?", "Cancel booking", "Keep booking"), confirm.texts)
        // Declining leaves the prompt without any request.
        confirm.press(WhichButton.NEGATIVE)

        // Waiting for the button to be enabled again covers the screen disabling it once it is
        // clicked.
        waitFor("the cancel button back") { cancel.isEnabled }
        assertFalse(booking.cancelled)
        assertEquals(R.id.bookingDetailsFragment, activity.destination)
    }

    @Test
    fun aCancellationTheServerRefusesIsReportedAndTheScreenStays() {
        // Started ten minutes ago: the server refuses to cancel it.
        val booking = stored(inMinutes(-10))

        val activity = openAsClient(booking.id)
        val cancel = activity.details().fragmentBookingDetailsActions.cancelButton
        cancel.performClick()
        val confirm = waitForDialog()
        confirm.press(WhichButton.POSITIVE)

        // The prompt is passed in, so the wait is for the dialog that follows it: the error.
        val error = waitForDialog(confirm)
        assertEquals(listOf("The booking could not be cancelled. Please try again.", "OK"), error.texts)
        waitFor("the cancel button back") { cancel.isEnabled }
        assertFalse(booking.cancelled)
        assertEquals(R.id.bookingDetailsFragment, activity.destination)
    }

    @Test
    fun anAdminCancellingWithoutAPolicyViolationIsNotAskedAboutCharges() {
        // Three days ahead, the booking lies outside any cancellation window even though
        // cancellation protection is agreed.
        val booking = storedUptown(tomorrowAt(11).plusDays(2), cpAgreed = true)

        val activity = openAsAdmin(booking.id)
        activity.details().fragmentBookingDetailsActions.cancelButton.performClick()
        val confirm = waitForDialog()
        confirm.press(WhichButton.POSITIVE)

        activity.waitForText("The booking was cancelled.")
        activity.waitForDestination(R.id.scheduleFragment)
        // No refund or charge is recorded against the booking.
        assertEquals(null, booking.action)
        // The prompt is still the latest dialog, so no charge question was shown after it.
        assertEquals(confirm, ShadowDialog.getLatestDialog())
    }
}

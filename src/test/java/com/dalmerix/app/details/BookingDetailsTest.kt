package com.dalmerix.app.details

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentApplyPriceModificationBinding
import com.dalmerix.app.fragments.BookingListFragmentDirections
import com.dalmerix.stubserver.PriceMod
import com.dalmerix.stubserver.price
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.ZoneId

class BookingDetailsTest : DetailsTest() {

    @Test
    fun aClientSeesEverySectionOfABookingFromTheirList() {
        // Stores a pending 75-minute booking with one option and one answered question. Those
        // values feed the duration, options and custom-field assertions below.
        stored(tomorrowAt(10), minutes = 75, options = listOf(1001), answers = mapOf(1 to "Short on top"), status = "pending")
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.waitForDestination(R.id.bookingListFragment)
        val list = activity.fragment.requireView().findViewById<RecyclerView>(R.id.booking_list)
        waitFor("the booking row") { list.adapter?.itemCount == 1 }
        list.rows()
        // The client reaches the details from the booking list's first row rather than by direct
        // navigation.
        list.getChildAt(0).performClick()

        val d = activity.details()
        assertEquals("Haircut", activity.supportActionBar!!.title)
        assertEquals("with Sam Rivera", activity.supportActionBar!!.subtitle)
        // The section naming who the booking is for is hidden from clients. The admin test below
        // expects it shown.
        assertEquals(View.GONE, d.fragmentBookingDetailsFor.root.visibility)
        assertEquals("10:00 AM", d.fragmentBookingDetailsWhen.bookedLabel.text.toString())
        assertEquals("Tomorrow", d.fragmentBookingDetailsWhen.relativeTimeLabel.text.toString())
        // The status label shows for this pending booking as seen by a client. The admin test
        // expects it hidden for a pending booking.
        assertEquals(View.VISIBLE, d.fragmentBookingDetailsWhen.statusLabel.visibility)
        assertEquals("STYLIST", d.fragmentBookingDetailsProvider.providerSectionName.text.toString())
        assertEquals("Sam Rivera", d.fragmentBookingDetailsProvider.providerNameLabel.text.toString())
        assertEquals("Haircut", d.fragmentBookingDetailsService.serviceNameLabel.text.toString())
        assertEquals("$25.00", d.fragmentBookingDetailsService.servicePriceLabel.text.toString())
        // Seventy-five minutes shows as one hour and fifteen minutes.
        assertEquals("1h 15m", d.fragmentBookingDetailsService.serviceDurationLabel.text.toString())
        // No price change is set, so the discount line is hidden.
        assertEquals(View.GONE, d.fragmentBookingDetailsService.serviceDiscountLabel.visibility)
        // As the screen lays the answers out (rows are inflated without a parent), before the rows are measured below.
        val fields = d.fragmentBookingDetailsCustomFields.customFieldsList
        waitFor("the answer laid out with a width") { fields.getChildAt(0)?.findViewById<View>(R.id.answer_content)?.width ?: 0 > 0 }
        assertEquals(listOf("Beard trim $5.00"), d.fragmentBookingDetailsServiceOptions.serviceOptionsList.rows())
        assertEquals("Dalmerix Studio / Downtown", d.fragmentBookingDetailsLocation.locationNameLabel.text.toString())
        assertEquals("12 Main Street, Springfield 12345, United States", d.fragmentBookingDetailsLocation.locationAddressLabel.text.toString())
        assertEquals(View.VISIBLE, d.fragmentBookingDetailsLocation.mapContainer.visibility)
        // The admin test sets paidCents and expects this section shown.
        assertEquals(View.GONE, d.fragmentBookingDetailsPaymentPaid.paymentPaidSection.visibility)
        assertEquals(
            listOf("Question Anything we should know before your visit? Answer Short on top"),
            d.fragmentBookingDetailsCustomFields.customFieldsList.rows()
        )
        assertEquals(View.VISIBLE, d.fragmentBookingDetailsNotifications.notificationsSection.visibility)
        assertEquals(true, d.fragmentBookingDetailsNotifications.emailReminderSwitch.isChecked)
        assertEquals(false, d.fragmentBookingDetailsNotifications.textReminderSwitch.isChecked)
        with(d.fragmentBookingDetailsActions) {
            // Of the six actions, the client sees only cancel.
            assertEquals(
                listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE),
                listOf(cancelButton, approveButton, checkInButton, noShowButton, applyPriceModificationButton, removePriceModificationButton).map { it.visibility }
            )
        }
    }

    @Test
    fun anAdminSeesWhoTheBookingIsForItsPaymentAndPriceChangeAndTheAdminActions() {
        val booking = storedUptown(tomorrowAt(11), status = "pending")
        // A percentage value of 0.1 is shown as 10%, both in the discount label and in the remove
        // button's text.
        booking.priceMod = PriceMod("subtraction", "percentage", 0.1, "en_US")
        // Half the store's computed total is paid, which the screen is expected to show as 50%.
        booking.paidCents = server.store.price(booking).total / 2

        val activity = openAsAdmin(booking.id)
        val d = activity.details()
        // The discount label appears only once the booking has loaded, so the test waits for it
        // before reading any section.
        waitFor("the price change") { d.fragmentBookingDetailsService.serviceDiscountLabel.visibility == View.VISIBLE }
        assertEquals("Massage", activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, d.fragmentBookingDetailsFor.root.visibility)
        assertEquals("Casey", d.fragmentBookingDetailsFor.personLabel.text.toString())
        assertEquals(View.GONE, d.fragmentBookingDetailsWhen.statusLabel.visibility)
        assertEquals("THERAPIST", d.fragmentBookingDetailsProvider.providerSectionName.text.toString())
        assertEquals("$80.00", d.fragmentBookingDetailsService.servicePriceLabel.text.toString())
        assertEquals("Discount: -10%", d.fragmentBookingDetailsService.serviceDiscountLabel.text.toString())
        assertEquals(View.GONE, d.fragmentBookingDetailsServiceOptions.serviceOptionsSection.visibility)
        assertEquals(View.GONE, d.fragmentBookingDetailsLocation.mapContainer.visibility)
        assertEquals(View.VISIBLE, d.fragmentBookingDetailsPaymentPaid.paymentPaidSection.visibility)
        assertEquals("50%", d.fragmentBookingDetailsPaymentPaid.paidValue.text.toString())
        assertEquals(View.GONE, d.fragmentBookingDetailsCustomFields.customFieldsSection.visibility)
        // The client has claimed the account: their reminders are theirs to set.
        assertEquals(View.GONE, d.fragmentBookingDetailsNotifications.notificationsSection.visibility)
        with(d.fragmentBookingDetailsActions) {
            // With a price change present, the apply action is hidden and the remove action shown.
            // Approve and no-show are offered to the admin for this pending booking.
            assertEquals(
                listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE),
                listOf(cancelButton, approveButton, checkInButton, noShowButton, undoNoShowButton, applyPriceModificationButton, removePriceModificationButton).map { it.visibility }
            )
            assertEquals("Remove discount of 10%", removePriceModificationButton.text.toString())
        }
        // The add-to-calendar menu item is not in the admin's toolbar at all.
        assertNull(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.add_to_calendar))

        d.fragmentBookingDetailsFor.root.performClick()
        activity.waitForDestination(R.id.clientProfileFragment)
        // Tapping the client section opens their profile with the booking's location id, 2 for
        // this uptown booking.
        assertEquals(2, activity.fragment.requireArguments().getInt("locationId"))
    }

    @Test
    fun changesTheServerRefusesAreReported() {
        val booking = storedUptown(tomorrowAt(11), status = "pending")
        booking.priceMod = PriceMod("addition", "currency", 5.0, "en_US")

        val activity = openAsAdmin(booking.id)
        val actions = activity.details().fragmentBookingDetailsActions
        waitFor("the remove button") { actions.removePriceModificationButton.visibility == View.VISIBLE }
        // Meanwhile, at the front desk: the booking is cancelled and its price change removed.
        booking.cancelledOn = java.time.LocalDateTime.now()
        booking.priceMod = null

        // The approve request is refused because the booking is now cancelled, and a generic error
        // is shown.
        actions.approveButton.performClick()
        val approveError = waitForDialog()
        assertEquals(listOf("Something went wrong", "The request could not be completed. Please try again.", "OK"), approveError.texts)
        actions.removePriceModificationButton.performClick()
        // Removing a price change that no longer exists is refused with the same error. The remove
        // button stays, since the screen does not reload after a failure.
        assertEquals(approveError.texts, waitForDialog(approveError).texts)
        assertEquals(View.VISIBLE, actions.removePriceModificationButton.visibility)
    }

    @Test
    fun aBookingTheServerNoLongerHasIsReported() {
        val booking = stored(tomorrowAt(10))
        // The id is one past the stored booking's, which the test expects the server not to have,
        // so loading fails.
        val activity = openAsClient(booking.id + 1)
        val loadError = waitForDialog()
        assertEquals(listOf("Something went wrong", "The request could not be completed. Please try again.", "OK"), loadError.texts)
        loadError.press(WhichButton.POSITIVE)

        // After the error, the test goes back to the list and opens the real booking. This shows
        // that a failed load leaves navigation working.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.waitForDestination(R.id.bookingListFragment)
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(BookingListFragmentDirections.actionBookingListToBookingDetails(booking.id))
        val email = activity.details().fragmentBookingDetailsNotifications.emailReminderSwitch
        // Deleting the booking after the screen has loaded makes the next reminder change fail.
        server.store.bookings.remove(booking.id)   // meanwhile, at the front desk
        email.performClick()
        assertEquals(loadError.texts, waitForDialog(loadError).texts)
        // The click turned the switch off, and after the refusal it is checked again, so a failed
        // change is undone on screen.
        assertTrue(email.isChecked)
    }

    @Test
    fun aTurnedDeviceShowsOneMap() {
        openAsClient(stored(tomorrowAt(10)).id).details()
        // Recreating the activity, as a rotation does, must restore the details screen without
        // adding a second map fragment.
        controller!!.recreate()
        val activity = controller!!.get()
        activity.details()
        // Map fragments are counted by their tag in the details fragment's child fragment manager.
        assertEquals(1, activity.fragment.childFragmentManager.fragments.count { it.tag == "google_map" })
    }

    @Test
    fun aClientCancelsInsideTheCancellationWindowAndIsToldWhatIsRefunded() {
        // Three hours ahead with protection agreed, the booking is inside its cancellation window.
        // It is fully paid, so the confirm dialog states a refund.
        val booking = storedUptown(inMinutes(180), cpAgreed = true)
        booking.paidCents = server.store.price(booking).total

        val activity = openAsClient(booking.id)
        activity.details().fragmentBookingDetailsActions.cancelButton.performClick()
        val confirm = waitForDialog()
        assertEquals(
            listOf(
                "Late cancellation",
                "This booking is inside its cancellation window.\n\n$45.20 will be refunded.\n\nDo you still want to cancel?",
                "Cancel booking", "Keep booking"
            ),
            confirm.texts
        )
        confirm.press(WhichButton.POSITIVE)

        activity.waitForText("The booking was cancelled.")
        activity.waitForDestination(R.id.bookingListFragment)
        // The refund of $45.20 is recorded as 4520 cents.
        assertEquals("refund" to 4520, booking.action)
    }

    @Test
    fun anAdminCancelsABookingThatViolatesThePolicyAndSkipsTheCharge() {
        val booking = storedUptown(inMinutes(180), cpAgreed = true)

        val activity = openAsAdmin(booking.id)
        activity.details().fragmentBookingDetailsActions.cancelButton.performClick()
        val confirm = waitForDialog()
        // The admin gets the plain prompt, without the late-cancellation wording the client sees
        // for the same kind of booking.
        assertEquals(listOf("Cancel booking", "Do you want to cancel this booking?", "Cancel booking", "Keep booking"), confirm.texts)
        confirm.press(WhichButton.POSITIVE)

        val skip = waitForDialog(confirm)
        // The booking is already cancelled before the admin answers the charge question.
        assertTrue(booking.cancelled)
        assertEquals(
            listOf("Cancellation protection", "The client will be charged $45.20. Skip the charge?", "Skip", "Don't skip"),
            skip.texts
        )
        // Pressing the positive button, Skip, records the charge as skipped and returns to the
        // schedule.
        skip.press(WhichButton.POSITIVE)
        activity.waitForText("The charge was skipped.")
        assertTrue(booking.actionSkipped)
        activity.waitForDestination(R.id.scheduleFragment)
    }

    @Test
    fun aClientChecksInInsideTheWindow() {
        // Thirty minutes ahead, the booking is inside the check-in window, so the button is shown.
        val booking = stored(inMinutes(30))

        val activity = openAsClient(booking.id)
        val checkIn = activity.details().fragmentBookingDetailsActions.checkInButton
        assertEquals(View.VISIBLE, checkIn.visibility)
        checkIn.performClick()

        activity.waitForText("You are checked in.")
        assertTrue(booking.checkedIn)
        activity.waitForDestination(R.id.bookingListFragment)
    }

    @Test
    fun aClientTurnsTheEmailReminderOffAndTheTextReminderOn() {
        val booking = stored(tomorrowAt(10))

        val switches = openAsClient(booking.id).details().fragmentBookingDetailsNotifications
        switches.emailReminderSwitch.performClick()
        // Each wait also requires the switch to be enabled again, so the second change starts only
        // after the first request has finished.
        waitFor("the email reminder change") { !booking.emailReminder && switches.emailReminderSwitch.isEnabled }
        switches.textReminderSwitch.performClick()
        waitFor("the text reminder change") { booking.smsReminder && switches.textReminderSwitch.isEnabled }
        assertEquals(false to true, switches.emailReminderSwitch.isChecked to switches.textReminderSwitch.isChecked)
    }

    @Test
    fun aClientAddsTheBookingToTheCalendar() {
        val booking = stored(tomorrowAt(10))

        val activity = openAsClient(booking.id)
        activity.details()
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.add_to_calendar).isVisible)
        shadowOf(activity).clickMenuItem(R.id.add_to_calendar)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
        assertEquals("Haircut", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Dalmerix Studio / Downtown", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        // The expected start is tomorrow at 10:00 in the device's zone, as epoch milliseconds.
        val begin = tomorrowAt(10).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Both sides are divided by 1000, so a difference of milliseconds within the same second
        // does not fail the check.
        assertEquals(begin / 1000, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 1000)
        // The event is expected to end one hour (3,600,000 ms) after it begins.
        assertEquals((begin + 3_600_000) / 1000, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) / 1000)
    }

    @Test
    fun anAdminApprovesAPendingBooking() {
        val booking = storedUptown(tomorrowAt(11), status = "pending")

        val activity = openAsAdmin(booking.id)
        val approve = activity.details().fragmentBookingDetailsActions.approveButton
        approve.performClick()

        activity.waitForText("The booking was approved.")
        assertEquals("approved", booking.status)
        // Once the booking is approved, the approve action disappears.
        assertEquals(View.GONE, approve.visibility)
    }

    @Test
    fun anAdminMarksANoShowKeepsThePolicyChargeAndUndoesIt() {
        // Ninety minutes past with protection agreed, the booking can be marked as a no-show and
        // carries a charge.
        val booking = storedUptown(inMinutes(-90), cpAgreed = true)

        val actions = openAsAdmin(booking.id).details().fragmentBookingDetailsActions
        actions.noShowButton.performClick()
        val confirm = waitForDialog()
        assertEquals(listOf("No show", "Mark this booking as a no show?", "Mark no show", "Cancel"), confirm.texts)
        confirm.press(WhichButton.POSITIVE)
        // The no-show is confirmed by both the store and the undo button appearing.
        waitFor("the no-show") { booking.noShow && actions.undoNoShowButton.visibility == View.VISIBLE }
        // After a no-show, the no-show and apply-price actions are hidden.
        assertEquals(listOf(View.GONE, View.GONE), listOf(actions.noShowButton, actions.applyPriceModificationButton).map { it.visibility })
        val skip = waitForDialog(confirm)
        assertEquals("The client will be charged $45.20. Skip the charge?", skip.texts[1])
        // The negative button keeps the charge, so actionSkipped stays false.
        skip.press(WhichButton.NEGATIVE)
        assertEquals(false, booking.actionSkipped)

        actions.undoNoShowButton.performClick()
        val undo = waitForDialog(skip)
        assertEquals(listOf("Undo no show", "Remove the no show mark from this booking?", "Undo", "Cancel"), undo.texts)
        undo.press(WhichButton.POSITIVE)
        waitFor("the undone no-show") { !booking.noShow && actions.noShowButton.visibility == View.VISIBLE }
        // Undoing the no-show clears the recorded charge and brings the no-show action back.
        assertNull(booking.action)
    }

    /** An admin opens the booking and, from its actions, the price change form. */
    private fun openPriceForm(bookingId: Int): Pair<MainActivity, FragmentApplyPriceModificationBinding> {
        val activity = openAsAdmin(bookingId)
        val d = activity.details()
        waitFor("the apply button") { d.fragmentBookingDetailsActions.applyPriceModificationButton.visibility == View.VISIBLE }
        d.fragmentBookingDetailsActions.applyPriceModificationButton.performClick()
        activity.waitForDestination(R.id.applyPriceModificationFragment)
        return activity to FragmentApplyPriceModificationBinding.bind(activity.fragment.requireView())
    }

    @Test
    fun anAdminAppliesAPercentDiscountAndRemovesIt() {
        val booking = stored(tomorrowAt(10))

        val (activity, form) = openPriceForm(booking.id)
        form.priceModificationAmountValue.setText("200")
        // Choosing percentage switches the field's prefix from the currency sign to %.
        form.priceModificationAmountTypePercentage.performClick()
        assertEquals("%", form.priceModificationAmountValueInputLayout.prefixText.toString())
        form.applyPriceModificationSubmitButton.performClick()
        // The server refuses a discount of more than 100 %.
        assertEquals(listOf("Something went wrong", "The request could not be completed. Please try again.", "OK"), waitForDialog().texts)
        assertNull(booking.priceMod)

        // Only the value changes. The percentage choice made above still holds.
        form.priceModificationAmountValue.setText("10")
        form.applyPriceModificationSubmitButton.performClick()

        activity.waitForText("The price was changed.")
        val mod = booking.priceMod!!
        // A 10% discount is stored as the fraction 0.1 with the subtraction operation.
        assertEquals(listOf("subtraction", "percentage", 0.1), listOf(mod.operation, mod.type, mod.value))
        val d = activity.details()
        waitFor("the discount") { d.fragmentBookingDetailsService.serviceDiscountLabel.text.toString() == "Discount: -10%" }
        val remove = d.fragmentBookingDetailsActions.removePriceModificationButton
        assertEquals("Remove discount of 10%", remove.text.toString())
        remove.performClick()

        activity.waitForText("The price change was removed.")
        assertNull(booking.priceMod)
        // After removal, the discount line is hidden and the apply action offered again.
        assertEquals(View.GONE, d.fragmentBookingDetailsService.serviceDiscountLabel.visibility)
        assertEquals(View.VISIBLE, d.fragmentBookingDetailsActions.applyPriceModificationButton.visibility)
    }

    @Test
    fun anAdminAppliesAMarkUpAmountOnceTheFormIsFilledIn() {
        val booking = stored(tomorrowAt(10))

        val (activity, form) = openPriceForm(booking.id)
        // The form starts with an amount in currency, shown by the $ prefix.
        assertEquals("$", form.priceModificationAmountValueInputLayout.prefixText.toString())
        form.markUp.performClick()
        // Choosing markup relabels the submit button.
        assertEquals("Apply markup", form.applyPriceModificationSubmitButton.text.toString())
        form.applyPriceModificationSubmitButton.performClick()
        val empty = waitForDialog()
        assertTrue(empty.texts.contains("Enter a value and choose an amount or a percentage."))
        // A lone decimal point is not accepted as a value and gets the same message as an empty
        // field.
        form.priceModificationAmountValue.setText(".")
        form.applyPriceModificationSubmitButton.performClick()
        assertEquals(empty.texts, waitForDialog(empty).texts)
        assertNull(booking.priceMod)

        form.priceModificationAmountValue.setText("5")
        form.applyPriceModificationSubmitButton.performClick()
        activity.waitForText("The price was changed.")
        val mod = booking.priceMod!!
        // A $5 markup is stored as addition of currency with the value 5.0.
        assertEquals(listOf("addition", "currency", 5.0), listOf(mod.operation, mod.type, mod.value))
        val label = activity.details().fragmentBookingDetailsService.serviceDiscountLabel
        waitFor("the mark-up") { label.text.toString() == "Markup: +$5.00" }
    }
}

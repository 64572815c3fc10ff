/*
 * Tests the payments screen reached after booking a massage with Jordan Blake at Uptown and
 * agreeing to its waiver. A helper fills the booking screen, and optionally holds the stub
 * server's store lock while submitting so the confirming state can be seen. Further helpers read
 * the laid-out payment rows and their view holders, and wait for a view by id. The tests cover
 * cancellation protection with a saved card, skipping an optional payment, a new Stripe card that
 * fails, and Square card entry that is cancelled. Outcomes are checked in the store's bookings.
 */
package com.dalmerix.app.client

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.adapters.PaymentsAdapter
import com.stripe.android.view.CardMultilineWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sqip.CardEntryActivity

class PaymentsTest : ClientTest() {
    /**
     * Read from the store on each use, so tests can change Uptown's settings before signing in.
     */
    private val uptown get() = server.store.location(2)!!

    /** Uptown, a massage with Jordan, a day and time, the waiver agreed, then "Next". */
    private fun MainActivity.toPayments(lockServer: Boolean = false) {
        val book = openBookingScreen()
        pick(R.id.location_container, "Dalmerix Studio / Uptown")
        waitFor("uptown chosen") { book.bookViewModel.location.value?.id == 2 }
        pick(R.id.service_container, "Massage")
        waitFor("massage chosen") { book.bookViewModel.service.value?.id == 201 }
        pick(R.id.provider_container, "Jordan Blake")
        waitFor("Jordan chosen") { book.bookViewModel.provider.value?.id == 22 }
        pick(R.id.opening_container, "")
        waitFor("a day chosen") { book.bookViewModel.opening.value != null }
        pick(R.id.open_time_container, "")
        // Picking a time at Uptown brings up a waiver row that must be agreed before submitting.
        waitFor("the waiver row") { shown(R.id.waiver_container) }
        findViewById<View>(R.id.waiver_container).performClick()
        // The waiver dialog is found by the location's own waiver text.
        waitForDialog(uptown.waiver!!).click(getString(R.string.waiver_agree_button))
        waitFor("the submit button") { shown(R.id.submit_button) }
        val submit = findViewById<TextView>(R.id.submit_button)
        // With payments to follow, the submit button reads "Next" rather than booking directly.
        assertEquals(getString(R.string.book_submit_next), submit.text.toString())
        if (lockServer) {
            // The server answers once released: meanwhile the screen confirms.
            synchronized(server.store) {
                submit.performClick()
                waitForDestination(R.id.paymentsFragment)
                // While the lock is held, the only payment row must be the confirming one.
                waitFor("confirming") { paymentHolders.map { it.javaClass } == listOf(PaymentsAdapter.ConfirmingViewHolder::class.java) }
            }
        } else {
            submit.performClick()
            waitForDestination(R.id.paymentsFragment)
        }
    }

    private val MainActivity.paymentRows: List<View>
        get() = fragment.requireView().findViewById<RecyclerView>(R.id.payments_list).rows

    private val MainActivity.paymentHolders: List<RecyclerView.ViewHolder>
        get() = fragment.requireView().findViewById<RecyclerView>(R.id.payments_list).let { list -> list.rows.map { list.getChildViewHolder(it) } }

    /**
     * Returns the view with this id from the first laid-out row that contains it, or null.
     */
    private fun MainActivity.paymentView(id: Int): View? = paymentRows.firstNotNullOfOrNull { it.findViewById<View>(id) }

    private fun MainActivity.waitForPaymentView(id: Int): View {
        // The resource name of the id labels the wait in failure messages.
        waitFor(resources.getResourceEntryName(id)) { paymentView(id)?.visibility == View.VISIBLE }
        return paymentView(id)!!
    }

    private fun MainActivity.agreeToCancellationProtection() {
        val warning = waitForPaymentView(R.id.cp_warning) as TextView
        // The warning text holds a non-breaking space between "24" and "hours", and must match
        // exactly.
        assertEquals("Cancelling less than 24\u00A0hours before the start is charged 50% of the price.", warning.text.toString())
        paymentView(R.id.cp_continue_button)!!.performClick()
    }

    @Test
    fun cancellationProtectionIsAgreedAndTheSavedCardPays() {
        // A saved card ending in 4242 is put on user 2, so paying with it is offered.
        server.store.users[2]!!.savedCard = "4242"
        signIn("client@example.com", "client1234")
        val activity = start()
        // The lock is held while submitting, so the confirming row can be checked before the
        // server answers.
        activity.toPayments(lockServer = true)
        activity.agreeToCancellationProtection()
        assertEquals("Pay with card ending in 4242", (activity.waitForPaymentView(R.id.pay_with_existing_credit_card) as TextView).text.toString())
        val payNow = activity.paymentView(R.id.optional_payment_switch) as android.widget.CompoundButton
        // Paying now is on by default, with the "charged now" note shown.
        assertTrue(payNow.isChecked)
        assertEquals(View.VISIBLE, activity.paymentView(R.id.when_card_charged_now)!!.visibility)
        payNow.performClick()                                        // the card only holds the booking
        activity.waitForPaymentView(R.id.when_card_charged_later)
        // With the payment off, the button title switches to its protection-only wording.
        assertEquals(activity.getString(R.string.payments_title_cp_on_payment_optional_action_skipped), (activity.paymentView(R.id.payments_button_title) as TextView).text.toString())
        (activity.paymentView(R.id.optional_payment_switch) as android.widget.CompoundButton).performClick()
        activity.waitForPaymentView(R.id.when_card_charged_now)
        assertEquals(View.GONE, activity.paymentView(R.id.skip_payment)!!.visibility)   // a card holds the booking

        synchronized(server.store) {
            activity.paymentView(R.id.pay_with_existing_credit_card)!!.performClick()
            // Holding the lock keeps the request waiting, so the last row must show submitting.
            waitFor("submitting") { activity.paymentHolders.last() is PaymentsAdapter.SubmittingViewHolder }
        }
        activity.waitForDestination(R.id.bookingListFragment)
        val made = server.store.bookings.values.single()
        // The booking records the protection agreement and a payment above zero.
        assertTrue(made.cpAgreed)
        assertTrue(made.paidCents > 0)
    }

    @Test
    fun anOptionalPaymentIsSkipped() {
        // Without cancellation protection at Uptown, the payment can be skipped, so no protection
        // step comes first.
        uptown.cancellationProtection = false
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.toPayments()
        activity.waitForPaymentView(R.id.skip_payment).performClick()
        activity.waitForDestination(R.id.bookingListFragment)
        // A skipped payment leaves the booking with 0 paid cents.
        assertEquals(0, server.store.bookings.values.single().paidCents)
    }

    @Test
    fun aNewCardThroughStripeEndsUnpaidWithThePaymentError() {
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.toPayments()
        activity.agreeToCancellationProtection()
        activity.waitForPaymentView(R.id.pay_with_new_credit_card).performClick()
        val stripe = waitForDialog(activity.getString(R.string.credit_card_info_title))
        assertEquals(View.GONE, stripe.findViewById<View>(R.id.stripe_save_card_wrapper).visibility)   // protection saves it anyway
        val card = stripe.findViewById<CardMultilineWidget>(R.id.card_input_widget)
        // A standard Stripe test card number with a future expiry and any three-digit CVC.
        card.setCardNumber("4242424242424242")
        card.setExpiryDate(12, 2030)
        card.setCvcCode("123")
        dialog!!.click(activity.getString(R.string.credit_card_info_submit))
        waitForDialog(activity.getString(R.string.book_error_fallback_message))
        // After the error dialog the app stays on the payments screen, and no booking exists.
        assertEquals(R.id.paymentsFragment, activity.destination)
        assertTrue(server.store.bookings.isEmpty())
    }

    @Test
    fun squaresCardEntryEndsUnpaid() {
        // Switching Uptown's gateway to Square makes the new-card button start Square's card entry
        // instead of the Stripe dialog.
        uptown.paymentGatewayName = "square"
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.toPayments()
        activity.agreeToCancellationProtection()
        activity.waitForPaymentView(R.id.pay_with_new_credit_card).performClick()
        waitFor("submitting") { activity.paymentHolders.last() is PaymentsAdapter.SubmittingViewHolder }
        // Robolectric records the card entry started for a result, so the test can check it and
        // run it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CardEntryActivity::class.java.name, started.intent.component!!.className)
        // Card entry covers the app, then hands back its result.
        controller!!.pause()
        // Card entry is built from the intent the app sent and is expected to finish as cancelled.
        val entry = Robolectric.buildActivity(CardEntryActivity::class.java, started.intent).setup().get()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).resultCode)
        // The cancelled result is handed back to the app as if card entry had returned.
        shadowOf(activity).receiveResult(started.intent, shadowOf(entry).resultCode, shadowOf(entry).resultIntent)
        controller!!.resume()
        // After cancelling, the new-card button shows again and no booking is made.
        activity.waitForPaymentView(R.id.pay_with_new_credit_card)
        assertTrue(server.store.bookings.isEmpty())
    }
}

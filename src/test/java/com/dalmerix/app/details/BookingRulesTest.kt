package com.dalmerix.app.details

import com.dalmerix.app.api.ApiBooking
import com.dalmerix.app.api.DalmerixApiConversion
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingLogic
import com.dalmerix.app.models.BookingPaymentRequirement
import com.dalmerix.app.models.BookingStatus
import com.dalmerix.app.models.canCheckIn
import com.dalmerix.app.models.isInCancellationWindow
import com.dalmerix.app.models.isNotCancelled
import com.dalmerix.app.models.isPending
import com.dalmerix.app.models.paymentRequirement
import com.dalmerix.app.models.serviceAmountViaInvoice
import com.dalmerix.app.utils.PaymentTitles
import com.dalmerix.stubserver.Store
import com.dalmerix.stubserver.bookingJson
import com.dalmerix.stubserver.gson
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Clock
import java.time.LocalDate
import com.dalmerix.stubserver.Booking as StoredBooking

/** The rules the booking screens rest on: BookingKt's and BookingLogic's predicates, PaymentTitles. */
@RunWith(RobolectricTestRunner::class)
class BookingRulesTest {
    /** A Haircut booking as the app reads it from the stand-in server: approved, in the check-in window. */
    private val booking: Booking = Store.load(Clock.systemUTC()).run {
        val stored = StoredBooking(
            1, 2, 1, 101, 11, LocalDate.now().plusDays(1), 600, 660, null, listOf(), mapOf(), "approved", 2, null,
            2500, false, false, false, false, 24, 50
        )
        // The round trip through JSON and ApiBooking builds the model the same way a server
        // response would.
        val json = gson.toJson(bookingJson(stored))
        DalmerixApiConversion().toBooking(Gson().fromJson(json, ApiBooking::class.java))
    }.copy(isInNotificationWindow = true)

    /**
     * Only the cancellation's required flag changes; the rest of its settings are kept.
     */
    private fun Booking.withCancellationRequired(required: Boolean) = copy(cancellation = cancellation.copy(required = required))

    @Test
    fun statusPredicates() {
        // The base booking is approved, so it is neither pending nor cancelled.
        assertEquals(listOf(false, true), listOf(booking.isPending(), booking.isNotCancelled()))
        assertEquals(true, booking.copy(status = BookingStatus.Pending).isPending())
        assertEquals(false, booking.copy(status = BookingStatus.Cancelled).isNotCancelled())
    }

    @Test
    fun checkInNeedsAnApprovedBookingNotCheckedInInsideTheWindow() {
        assertEquals(true, booking.canCheckIn)
        assertEquals(false, booking.copy(checkedIn = true).canCheckIn)
        assertEquals(false, booking.copy(status = BookingStatus.Pending).canCheckIn)
        // Each copy turns off one of the three conditions, and any one of them alone blocks
        // check-in.
        assertEquals(false, booking.copy(isInNotificationWindow = false).canCheckIn)
    }

    @Test
    fun paymentRequirementPrefersRequiredOverOptional() {
        assertEquals(BookingPaymentRequirement.Off, booking.paymentRequirement)
        assertEquals(BookingPaymentRequirement.Optional, booking.copy(isPaymentOptional = true).paymentRequirement)
        assertEquals(
            BookingPaymentRequirement.Required,
            booking.copy(isPaymentOptional = true, isPaymentRequired = true).paymentRequirement
        )
    }

    @Test
    fun theServiceAmountIsTheInvoiceLineNamedAfterTheService() {
        assertEquals("$25.00", booking.serviceAmountViaInvoice)
        assertNull(booking.copy(invoice = null).serviceAmountViaInvoice)
        // Renaming the service leaves no invoice line that matches its name, so no amount is
        // found.
        assertNull(booking.copy(service = booking.service.copy(name = "Colour")).serviceAmountViaInvoice)
    }

    @Test
    fun theCancellationWindowIsWhatTheServerSaysOfNow() {
        assertEquals(false, booking.isInCancellationWindow())
        assertEquals(true, booking.copy(violatesCancellationPolicyNow = true).isInCancellationWindow())
        // A null answer from the server counts as outside the window.
        assertEquals(false, booking.copy(violatesCancellationPolicyNow = null).isInCancellationWindow())
    }

    @Test
    fun paymentsCanBeSkippedOnlyWhenOptionalAndNoCancellationPolicyIsRequired() {
        val optional = booking.copy(isPaymentOptional = true)
        assertEquals(true, BookingLogic.canSkipAllPayments(optional))
        // Requiring cancellation protection stops the skip even when payment is optional. A null
        // booking cannot skip either.
        assertEquals(false, BookingLogic.canSkipAllPayments(optional.withCancellationRequired(true)))
        assertEquals(false, BookingLogic.canSkipAllPayments(booking))
        assertEquals(false, BookingLogic.canSkipAllPayments(null))
    }

    @Test
    fun theSaveCardSettingIsShownUnlessACancellationPolicyIsRequired() {
        assertEquals(true, BookingLogic.showSaveCardSetting(booking))
        assertEquals(false, BookingLogic.showSaveCardSetting(booking.withCancellationRequired(true)))
        assertEquals(false, BookingLogic.showSaveCardSetting(null))
    }

    @Test
    fun paymentTitlesFollowThePolicyAndThePaymentRequirement() {
        val titles = PaymentTitles(RuntimeEnvironment.getApplication())
        // Joins the title, subtitle and action with " / ", so empty texts show up as " /  / ".
        fun shown(b: Booking?, skip: Boolean = false) = titles.createTitles(b, skip).let { "${it.title} / ${it.subTitle} / ${it.action}" }
        val required = booking.copy(isPaymentRequired = true)
        val optional = booking.copy(isPaymentOptional = true)

        assertEquals(" /  / ", shown(null))
        // A booking with no payment requirement and no required protection gets empty titles, the
        // same as a null booking.
        assertEquals(" /  / ", shown(booking))
        assertEquals("Payment required / This booking is paid when you book. / Pay to book", shown(required))
        assertEquals(
            "Payment required / This booking is paid when you book and is covered by cancellation protection. / Pay to book",
            shown(required.withCancellationRequired(true))
        )
        assertEquals("Payment optional / You can pay now or at your visit. / Pay now", shown(optional))
        val cpOptional = "Payment optional / A card is needed for cancellation protection; paying now is optional."
        // For an optional payment with required protection, the skip flag changes only the action,
        // to adding a card.
        assertEquals("$cpOptional / Add a card", shown(optional.withCancellationRequired(true), skip = true))
        assertEquals("$cpOptional / Pay now", shown(optional.withCancellationRequired(true)))
        assertEquals(
            "Cancellation protection / A card is needed to hold this booking. It is only charged for a late cancellation or a missed booking. / Add a card",
            shown(booking.withCancellationRequired(true))
        )
    }
}

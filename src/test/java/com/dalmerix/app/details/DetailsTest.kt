package com.dalmerix.app.details

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentBookingDetailsBinding
import com.dalmerix.app.fragments.BookingListFragmentDirections
import com.dalmerix.app.fragments.ScheduleFragmentDirections
import com.dalmerix.stubserver.Booking as StoredBooking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/** The booking details screen reached as its users reach it, and what it shows. */
abstract class DetailsTest : AppTest() {

    /** Puts a booking straight into the stand-in server's store, as if it had been made earlier. */
    fun stored(
        startsAt: LocalDateTime, userId: Int = 2, locationId: Int = 1, serviceId: Int = 101, providerId: Int = 11,
        minutes: Int = 60, options: List<Int> = listOf(), answers: Map<Int, String> = mapOf(),
        status: String = "approved", serviceCents: Int = 2500, cpAgreed: Boolean = false
    ): StoredBooking {
        val start = startsAt.hour * 60 + startsAt.minute
        val b = StoredBooking(
            server.store.newId(), userId, locationId, serviceId, providerId, startsAt.toLocalDate(), start,
            start + minutes, null, options, answers, status, userId, null, serviceCents, false, false,
            cpAgreed, cpAgreed, 24, 50
        )
        server.store.bookings[b.id] = b
        return b
    }

    /** A massage at Uptown (cancellation protection 24 h, 50 %), for the client. */
    fun storedUptown(startsAt: LocalDateTime, status: String = "approved", cpAgreed: Boolean = false) =
        stored(startsAt, locationId = 2, serviceId = 201, providerId = 21, status = status, serviceCents = 8000, cpAgreed = cpAgreed)

    fun tomorrowAt(hour: Int): LocalDateTime = LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(hour, 0)

    fun inMinutes(minutes: Long): LocalDateTime =
        LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES).plusMinutes(minutes)

    val MainActivity.fragment: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

    /** The details screen once its booking is shown. */
    fun MainActivity.details(): FragmentBookingDetailsBinding {
        waitForDestination(R.id.bookingDetailsFragment)
        val view = fragment.requireView()
        waitFor("the booking") { view.findViewById<View>(R.id.booking_details_scroller).visibility == View.VISIBLE }
        return FragmentBookingDetailsBinding.bind(view)
    }

    /** A client opens the booking from their booking list's navigation. */
    fun openAsClient(bookingId: Int): MainActivity {
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.waitForDestination(R.id.bookingListFragment)
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(BookingListFragmentDirections.actionBookingListToBookingDetails(bookingId))
        return activity
    }

    /** An admin opens the booking from the schedule, as a schedule entry does. */
    fun openAsAdmin(bookingId: Int): MainActivity {
        signIn("admin@example.com", "admin1234")
        val activity = start()
        activity.waitForDestination(R.id.scheduleFragment)
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(ScheduleFragmentDirections.actionScheduleToBookingDetails(bookingId))
        return activity
    }

    fun RecyclerView.rows(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, 720, measuredHeight)
        return (0 until childCount).map { texts(getChildAt(it)).joinToString(" ") }
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> listOf()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * Waits for a text on screen, then lets time pass until it has gone, as for a user who reads it: a snackbar
     * shown next is then not queued behind it, where the manager holds it only weakly.
     */
    fun MainActivity.waitForText(text: String) {
        fun shown() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)).let { text in texts(window.decorView) }
        waitFor("\"$text\"") { shown() }
        waitFor("\"$text\" to go") { !shown() }
    }

    /** Waits for a dialog other than [previous] and gives it with its texts. */
    fun waitForDialog(previous: MaterialDialog? = null): MaterialDialog {
        waitFor("a dialog") { ShadowDialog.getLatestDialog().let { it is MaterialDialog && it !== previous && it.isShowing } }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    val MaterialDialog.texts get() = texts(window!!.decorView).filter { it.isNotBlank() }

    fun MaterialDialog.press(which: WhichButton) {
        getActionButton(which).performClick()
    }
}

/*
 * Checks the client's booking list against bookings written straight into the stub server's store.
 * Sign-in lands on the list, and rows are read after a forced layout. The tests cover a refresh
 * from the menu, opening a row's details, the empty state, and the redirect for a client with no
 * locations.
 */
package com.dalmerix.app.client

import android.view.View
import android.widget.TextView
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class BookingListTest : ClientTest() {
    private val tomorrow = LocalDate.now().plusDays(1)

    @Test
    fun myBookingsAreListedRefreshedAndOpenTheirDetails() {
        val first = booked(2, tomorrow, "10:00")
        signIn("client@example.com", "client1234")
        val activity = start()
        // The booking list is the first screen after sign-in when the client has a location.
        activity.waitForDestination(R.id.bookingListFragment)
        val list = activity.fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.booking_list)
        waitFor("one booking") { list.rows.size == 1 }
        // A booking dated tomorrow is labelled with the "tomorrow" string rather than a date.
        assertEquals(activity.getString(R.string.day_tomorrow), list.rows[0].findViewById<TextView>(R.id.booking_time_label).text.toString())

        booked(2, tomorrow.plusDays(1), "11:00")
        // The second booking is added only to the store, so it shows only after the refresh menu
        // item.
        shadowOf(activity).clickMenuItem(R.id.menu_refresh)
        waitFor("two bookings") { list.rows.size == 2 }

        list.rows[0].performClick()
        activity.waitForDestination(R.id.bookingDetailsFragment)
        // The tapped first row must be the booking made tomorrow at 10:00, which puts the earlier
        // booking at the top.
        assertEquals(first.id, activity.fragment.requireArguments().getInt("bookingId"))
    }

    @Test
    fun withoutBookingsTheEmptyStateShows() {
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.waitForDestination(R.id.bookingListFragment)
        val empty = activity.fragment.requireView().findViewById<View>(R.id.empty_state)
        // The empty state becomes visible only after loading, so the test waits for it.
        waitFor("empty state") { empty.visibility == View.VISIBLE }
    }

    @Test
    fun aClientWithoutLocationsIsSentToAddOne() {
        // Removing user 2's locations sends sign-in to the add-location screen instead of the
        // list.
        server.store.users[2]!!.locations.clear()
        signIn("client@example.com", "client1234")
        start().waitForDestination(R.id.addLocationFragment)
    }
}

/*
 * Tests the admin booking flow that begins on the schedule WebView. The free 10:00 entry for
 * provider 11 on the next weekday is posted to the app's bridge, which opens the book screen. A
 * service is then picked from a dialog, and a client is either found by search or created.
 * Submitting creates exactly one booking on the stub server. Each test runs bookFromSchedule
 * first, since it signs in, starts the app and leaves it on the book screen.
 */
package com.dalmerix.app.admin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BookForClientTest : AppTest() {
    /** Opens the book screen from the free 10:00 entry of Sam Rivera's next weekday on the schedule. */
    private fun bookFromSchedule(): MainActivity {
        signIn("admin@example.com", "admin1234")
        val activity = start()
        activity.waitForDestination(R.id.scheduleFragment)
        val webView = activity.scheduleWebView
        // The page is fetched again from the URL the WebView last loaded, so that URL must exist
        // first.
        waitFor("the schedule page") { shadowOf(webView).lastLoadedUrl != null }
        // Out of all the page's messages, this keeps the first that has a time and is provider 11
        // at 10:00.
        val free = webView.pageMessages(nextWeekday()).first { it.has("time") && it["providerId"].asInt == 11 && it["time"].asString == "10:00" }
        // Posting the message as the page's script would is what opens the book screen.
        webView.postFromPage(free)
        activity.waitForDestination(R.id.bookFragment)
        return activity
    }

    private fun MainActivity.view(id: Int): View = fragment.requireView().findViewById(id)

    private fun MainActivity.pickService(name: String) {
        view(R.id.service_container).performClick()
        val dialog = latestDialog as MaterialDialog
        // More than one item in the dialog's list means the services have arrived and can be
        // tapped.
        waitFor("the services") { dialog.getRecyclerView().adapter?.itemCount ?: 0 > 1 }
        dialog.getRecyclerView().tapRowWith(name)
        // The chosen name may appear either beside the service title or elsewhere on the screen.
        waitFor("the service") { (view(R.id.service_title_label).parent as View).texts().contains(name) || screenTexts.contains(name) }
    }

    @Test
    fun theAdminBooksAClientFoundBySearchIntoAFreeTimeOfTheSchedule() {
        val activity = bookFromSchedule()
        val day = nextWeekday()
        assertTrue(activity.screenTexts.contains("Sam Rivera"))
        activity.pickService("Haircut")

        activity.view(R.id.client_container).performClick()
        activity.waitForDestination(R.id.bookClientListFragment)
        (activity.view(R.id.search_field) as EditText).search("casey")
        val results = activity.view(R.id.search_results) as RecyclerView
        waitFor("the search results") { results.adapter?.itemCount == 1 }
        results.tapRowWith("Casey Client")
        activity.waitForDestination(R.id.bookFragment)
        assertEquals("Casey Client", (activity.view(R.id.client_label) as TextView).text.toString())

        activity.view(R.id.submit_button).performClick()
        activity.waitForDestination(R.id.scheduleFragment)
        assertTrue(activity.screenTexts.contains(activity.getString(R.string.book_complete_admin_android)))
        val booking = server.store.bookings.values.single()
        // 600 is 10:00 counted in minutes from midnight (10 × 60), matching the slot taken from
        // the page. User 2 is the client found as Casey.
        assertEquals(listOf(2, 11, 101, day.toString(), 600), listOf(booking.userId, booking.providerId, booking.serviceId, booking.date.toString(), booking.start))
    }

    @Test
    fun theAdminCreatesTheClientFromThePickerAndBooksForThem() {
        val activity = bookFromSchedule()
        activity.pickService("Haircut")
        activity.view(R.id.client_container).performClick()
        activity.waitForDestination(R.id.bookClientListFragment)
        // The picker's button opens client creation, and saving returns to booking with the new
        // client chosen.
        activity.view(R.id.fabClient).performClick()
        activity.waitForDestination(R.id.createClientFragment)
        (activity.view(R.id.name_field) as EditText).setText("Nina New")
        (activity.view(R.id.email_field) as EditText).setText("nina@example.com")
        activity.view(R.id.submit_button).performClick()
        activity.waitForDestination(R.id.bookFragment)
        assertEquals("Nina New", (activity.view(R.id.client_label) as TextView).text.toString())

        activity.view(R.id.submit_button).performClick()
        activity.waitForDestination(R.id.scheduleFragment)
        val nina = server.store.userByEmail("nina@example.com")!!
        assertEquals(nina.id, server.store.bookings.values.single().userId)
        // Creating the client from the picker also leaves a customer record on the server for the
        // new user and 1.
        assertTrue(server.store.customer(nina.id, 1) != null)
    }
}

/*
 * Covers the group-class flow. A schedule-page message for a class opens its details screen, which
 * lists attendees under state headings, and from there the admin books another client into the
 * same session. Two bookings are first made directly on the server, and one is cancelled, so the
 * screen has a confirmed and a cancelled attendee to show. The test then checks that the new
 * booking joined the session named in the page message. Last, tapping an attendee must open that
 * attendee's own booking.
 */
package com.dalmerix.app.admin

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.AppTest
import com.dalmerix.app.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GroupBookingTest : AppTest() {
    @Test
    fun theAdminSeesAClassesAttendeesByStateAndBooksAnotherClientIntoIt() {
        signIn("admin@example.com", "admin1234")
        val activity = start()
        activity.waitForDestination(R.id.scheduleFragment)
        val webView = activity.scheduleWebView
        waitFor("the schedule page") { shadowOf(webView).lastLoadedUrl != null }
        val day = nextWeekday()
        // The session id is read from the day's page message that carries provider_group_booking,
        // and later compared with the new booking's session.
        val session = webView.pageMessages(day).first { it.has("provider_group_booking") }["provider_group_booking"].asInt

        // Casey and Terry book the 18:00 class at the front desk; Terry then cancels.
        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        // Sends one request with the headers the app used for its page; a null body is for DELETE,
        // and every call must be answered with 200.
        fun call(method: String, path: String, body: String?) = Request.Builder().url(server.url + "v2/" + path)
            .apply { headers.forEach { (k, v) -> header(k, v) } }
            .method(method, body?.toRequestBody("application/json".toMediaType())).build()
            .let { OkHttpClient().newCall(it).execute().use { r -> assertEquals(200, r.code) } }
        // Users 2 and 3 are booked into the same 18:00 slot of service 103 with provider 13.
        for (client in listOf(2, 3)) call("POST", "bookings",
            """{"location_id":1,"user_id":$client,"service_id":103,"provider_id":13,"date":"$day","start_time":"18:00"}""")
        val terrys = server.store.bookings.values.first { it.userId == 3 }.id
        // The cancel request carries the booking id both in the path and as a query parameter,
        // along with user_id=1.
        call("DELETE", "bookings/$terrys?booking_id=$terrys&user_id=1", null)

        // The page messages are fetched again after the bookings are made, not reused from before.
        webView.postFromPage(webView.pageMessages(day).first { it.has("provider_group_booking") })
        activity.waitForDestination(R.id.groupBookingDetailsFragment)
        val list = activity.fragment.requireView().findViewById<RecyclerView>(R.id.group_booking_details_list)
        waitFor("the attendees") { list.adapter?.itemCount ?: 0 > 3 }
        // Only headings and names are kept, so the order shows each client under its state
        // heading; no Pending heading shows because nobody is pending.
        assertEquals(listOf("Confirmed", "Casey Client", "Cancelled", "Terry Terms"),
            list.rowTexts().filter { it in listOf("Confirmed", "Pending", "Cancelled", "Casey Client", "Terry Terms") })

        activity.fragment.requireView().findViewById<android.view.View>(R.id.fab).performClick()
        activity.waitForDestination(R.id.bookFragment)
        activity.fragment.requireView().findViewById<android.view.View>(R.id.client_container).performClick()
        activity.waitForDestination(R.id.bookClientListFragment)
        (activity.fragment.requireView().findViewById<EditText>(R.id.search_field)).search("uma")
        val results = activity.fragment.requireView().findViewById<RecyclerView>(R.id.search_results)
        waitFor("the search results") { results.adapter?.itemCount == 1 }
        results.tapRowWith("Uma Unclaimed")
        activity.waitForDestination(R.id.bookFragment)
        activity.fragment.requireView().findViewById<android.view.View>(R.id.submit_button).performClick()
        activity.waitForDestination(R.id.groupBookingDetailsFragment)
        // single requires that exactly one booking exists for user 5.
        val umas = server.store.bookings.values.single { it.userId == 5 }
        assertEquals(session, umas.sessionId)

        // An attendee opens that booking's details.
        val reloaded = activity.fragment.requireView().findViewById<RecyclerView>(R.id.group_booking_details_list)
        waitFor("Uma among the attendees") { "Uma Unclaimed" in reloaded.rowTexts() }
        reloaded.tapRowWith("Casey Client")
        activity.waitForDestination(R.id.bookingDetailsFragment)
        // The details screen receives user 2's booking id as its bookingId argument.
        assertEquals(server.store.bookings.values.first { it.userId == 2 }.id, activity.fragment.requireArguments().getInt("bookingId"))
    }
}

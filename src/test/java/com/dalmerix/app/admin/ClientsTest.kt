/*
 * Drives the admin's client screens end to end against the test server: search, profile, contact
 * links, blocking per location, booking lists and creating a client. Each test signs in, starts
 * MainActivity and waits until the schedule web view has loaded a URL, then moves through the
 * drawer. Checks read both the views on screen and server.store. Any step that changes the server
 * is followed by a waitFor before the store is read. The view helpers search only the current
 * fragment, so they work only once waitForDestination has reached that screen.
 */
package com.dalmerix.app.admin

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.google.android.material.navigation.NavigationView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ClientsTest : AppTest() {
    /**
     * Searches the current fragment's view rather than the whole activity, so an id left on an
     * earlier screen is not matched; requireView throws if the fragment has no view yet.
     */
    private fun MainActivity.view(id: Int): View = fragment.requireView().findViewById(id)

    /**
     * Runs the drawer item as if it were tapped, without opening the drawer; 0 is the flags
     * argument of Menu.performIdentifierAction.
     */
    private fun MainActivity.drawer(item: Int) =
        findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0)

    /**
     * The default address is the full admin; the drawer test passes another account with the same
     * password to get a narrower set of rights.
     */
    private fun startAdmin(email: String = "admin@example.com"): MainActivity {
        signIn(email, "admin1234")
        val activity = start()
        activity.waitForDestination(R.id.scheduleFragment)
        // The schedule page loads only after the admin's locations are known, so a non-null
        // lastLoadedUrl keeps the later drawer steps from racing that load.
        waitFor("the admin's locations") { shadowOf(activity.scheduleWebView).lastLoadedUrl != null }
        return activity
    }

    /** Drawer Clients, a search for [query], the row of [name]: the client's profile. */
    private fun MainActivity.openProfile(query: String, name: String) {
        drawer(R.id.nav_menu_clients)
        waitForDestination(R.id.clientListFragment)
        (view(R.id.search_field) as EditText).search(query)
        val results = view(R.id.search_results) as RecyclerView
        waitFor("the search results") { results.adapter?.itemCount ?: 0 > 0 }
        // Opening a row depends on the search that was just run; a query matching several clients
        // still works because the row is picked by its text.
        results.tapRowWith(name)
        waitForDestination(R.id.clientProfileFragment)
    }

    @Test
    fun theAdminFindsAClientContactsThemAndBlocksAndUnblocksThemAtALocation() {
        val activity = startAdmin()
        activity.drawer(R.id.nav_menu_clients)
        activity.waitForDestination(R.id.clientListFragment)
        val field = activity.view(R.id.search_field) as EditText
        val results = activity.view(R.id.search_results) as RecyclerView
        // Nobody matches: the empty message shows.
        field.search("nobody here")
        waitFor("no clients") { activity.view(R.id.no_clients).visibility == View.VISIBLE }
        field.search("casey")
        // Exactly one client matches "casey", so the row tapped next is unambiguous.
        waitFor("the search results") { results.adapter?.itemCount == 1 }
        assertEquals(View.GONE, activity.view(R.id.no_clients).visibility)
        results.tapRowWith("Casey Client")
        activity.waitForDestination(R.id.clientProfileFragment)
        // The three profile fields are read in this order and compared as strings.
        assertEquals(listOf("Casey Client", "client@example.com", "555-0102"),
            listOf(R.id.name, R.id.email, R.id.phone).map { (activity.view(it) as TextView).text.toString() })

        activity.view(R.id.email).performClick()
        // nextStartedActivity takes the intents the activity started in order, so each check reads
        // the intent from the click just before it.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:client@example.com", mail.dataString)
        // The dial intent comes from the phone icon, not from the number's text view.
        activity.view(R.id.phone_icon).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:555-0102", dial.dataString)

        // Her customer records at the admin's two locations, each with its blocked switch.
        val customers = activity.view(R.id.customer_list) as RecyclerView
        // The client has one customer record at each of the admin's two locations.
        waitFor("the customer records") { customers.adapter?.itemCount == 2 }
        // rows() pairs each row view with its text, so the Downtown row is found by its label and
        // its own switch is taken from it.
        val downtown = customers.rows().first { "Downtown" in it.second }.first.findViewById<SwitchCompat>(R.id.block_customer_switch)
        assertFalse(downtown.isChecked)
        downtown.performClick()
        // The block is sent asynchronously, so the test polls customer record 501 in the store
        // until it reads blocked.
        waitFor("the block") { server.store.customers.first { it.id == 501 }.blocked }
        // The second tap waits until the switch is enabled again, so the unblock is not sent while
        // the block is still in flight.
        waitFor("the switch back on") { downtown.isEnabled }
        downtown.performClick()
        waitFor("the unblock") { !server.store.customers.first { it.id == 501 }.blocked }
        // The record at the other location, 502, must not change.
        assertFalse(server.store.customers.first { it.id == 502 }.blocked)
    }

    @Test
    fun aBlockTheServerRefusesIsUndoneOnScreenAndTheAdminIsTold() {
        val activity = startAdmin()
        activity.openProfile("casey", "Casey Client")
        val customers = activity.view(R.id.customer_list) as RecyclerView
        waitFor("the customer records") { customers.adapter?.itemCount == 2 }
        // Meanwhile the admin stops managing Downtown.
        server.store.users[1]!!.managedLocations.remove(1)
        customers.rows().first { "Downtown" in it.second }.first.findViewById<SwitchCompat>(R.id.block_customer_switch).performClick()
        waitFor("the alert") { latestDialog?.isShowing == true }
        assertTrue(latestDialog!!.texts.contains(activity.getString(R.string.client_profile_customer_error_default_message)))
        // The rows are read again after the refusal: the switch must be off again and the status
        // text must show not blocked.
        val downtown = customers.rows().first { "Downtown" in it.second }
        assertFalse(downtown.first.findViewById<SwitchCompat>(R.id.block_customer_switch).isChecked)
        assertTrue(activity.getString(R.string.client_profile_block_status_notBlocked) in downtown.second)
        // The store confirms that the refused block changed nothing on the server.
        assertFalse(server.store.customers.first { it.id == 501 }.blocked)
    }

    @Test
    fun anAdminWithoutAccessToClientInformationHasNoClientsInTheDrawer() {
        // This account is an admin without client access, so only the Clients item is hidden and
        // Notifications stays visible.
        val activity = startAdmin("uptown.admin@example.com")
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        assertFalse(menu.findItem(R.id.nav_menu_clients).isVisible)
        assertTrue(menu.findItem(R.id.nav_menu_notifications).isVisible)
    }

    @Test
    fun aProfileListsTheClientsBookingsAtTheLocationAndSeparatelyTheNoShows() {
        val activity = startAdmin()
        // The direct calls reuse the headers the app sent with its schedule page, so they act as
        // the signed-in admin.
        val headers = shadowOf(activity.scheduleWebView).lastAdditionalHttpHeaders
        val day = nextWeekday()
        // Two bookings for user 2 on the next weekday, each of which must be answered with 200.
        for (time in listOf("10:00", "14:00")) {
            val request = Request.Builder().url(server.url + "v2/bookings").apply { headers.forEach { (k, v) -> header(k, v) } }
                .post("""{"location_id":1,"user_id":2,"service_id":101,"provider_id":11,"date":"$day","start_time":"$time"}"""
                    .toRequestBody("application/json".toMediaType())).build()
            OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
        }
        // start counts minutes from midnight, so 14 * 60 = 840 selects the 14:00 booking and marks
        // it as a no-show.
        server.store.bookings.values.first { it.start == 14 * 60 }.noShow = true

        activity.openProfile("casey", "Casey Client")
        activity.view(R.id.view_bookings).performClick()
        activity.waitForDestination(R.id.clientBookingListFragment)
        val list = activity.view(R.id.booking_list) as RecyclerView
        waitFor("two bookings") { list.adapter?.itemCount == 2 }
        // Only rows ending in AM or PM are kept, which drops headings; the later booking is listed
        // first.
        assertEquals(listOf("2:00 PM", "10:00 AM"), list.rowTexts().filter { it.endsWith(" AM") || it.endsWith(" PM") })

        // Back on the profile, the same list screen now opens with the no-shows only.
        activity.onBackPressed()
        activity.waitForDestination(R.id.clientProfileFragment)
        activity.view(R.id.view_no_shows).performClick()
        activity.waitForDestination(R.id.clientBookingListFragment)
        val noShows = activity.view(R.id.booking_list) as RecyclerView
        waitFor("one no-show") { noShows.adapter?.itemCount == 1 }
        assertEquals(listOf("2:00 PM"), noShows.rowTexts().filter { it.endsWith(" AM") || it.endsWith(" PM") })
        // A no-show row opens that booking's details.
        noShows.tapRowWith("2:00 PM")
        activity.waitForDestination(R.id.bookingDetailsFragment)
    }

    @Test
    fun theAdminCreatesAClientFromTheClientList() {
        val activity = startAdmin()
        activity.drawer(R.id.nav_menu_clients)
        activity.waitForDestination(R.id.clientListFragment)
        activity.view(R.id.fabClient).performClick()
        activity.waitForDestination(R.id.createClientFragment)
        val submit = activity.view(R.id.submit_button)
        // Submit stays disabled until name and phone are filled; an email address is not needed to
        // enable it.
        assertFalse(submit.isEnabled)
        (activity.view(R.id.name_field) as EditText).setText("Nina New")
        (activity.view(R.id.phone_field) as EditText).setText("555-0199")
        assertTrue(submit.isEnabled)
        // An address someone already has: the server's reason, and nothing is made.
        (activity.view(R.id.email_field) as EditText).setText("client@example.com")
        submit.performClick()
        waitFor("the refusal") { latestDialog?.isShowing == true }
        // The server's refusal message is shown word for word.
        assertTrue(latestDialog!!.texts.contains("A client with this email address already exists."))
        latestDialog!!.dismiss()
        // After a refusal the screen stays on the form, so the fields keep what was typed.
        assertEquals(R.id.createClientFragment, activity.destination)
        (activity.view(R.id.email_field) as EditText).setText("nina@example.com")
        submit.performClick()
        activity.waitForDestination(R.id.clientListFragment)
        // The success message appears on the client list after the form closes.
        assertTrue(activity.screenTexts.contains(activity.getString(R.string.create_client_success)))
        // single fails if zero or several users have this name, so the refused attempt must not
        // have created one.
        val nina = server.store.users.values.single { it.fullName == "Nina New" }
        assertEquals("555-0199", nina.phone)
        // Creating the client also creates a customer record at location 1.
        assertTrue(server.store.customer(nina.id, 1) != null)
    }
}

/*
 * Tests the schedule screen, a WebView page served by the test server, and the message bridge
 * between that page and the app. Page messages can open booking details, show a dialog, toggle the
 * spinner or ask for a reload, and the toolbar menu switches the location and reloads. Messages
 * taken from the page with pageMessages are sent back through postFromPage as if the page had
 * posted them. Every test starts through startSchedule, which waits for the first loaded URL.
 */
package com.dalmerix.app.admin

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.viewmodels.ClientSearchViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Shadows.shadowOf

class ScheduleTest : AppTest() {
    private fun startSchedule(): MainActivity {
        signIn("admin@example.com", "admin1234")
        val activity = start()
        activity.waitForDestination(R.id.scheduleFragment)
        waitFor("the schedule page") { shadowOf(activity.scheduleWebView).lastLoadedUrl != null }
        return activity
    }

    @Test
    fun theScheduleShowsTheSignedInPageAndOpensABookingTappedOnIt() {
        val activity = startSchedule()
        val webView = activity.scheduleWebView
        val url = shadowOf(webView).lastLoadedUrl
        // The URL is the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith(server.url) && url.contains("location_id=1"))
        assertTrue(webView.fetchPage().contains("<h1>Dalmerix Studio - Downtown</h1>"))

        // A booking made at the front desk shows on that day's page.
        val day = nextWeekday()
        // The direct booking call reuses the headers the app sent with its page.
        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        val booking = Request.Builder().url(server.url + "v2/bookings").apply { headers.forEach { (k, v) -> header(k, v) } }
            .post("""{"location_id":1,"user_id":2,"service_id":101,"provider_id":11,"date":"$day","start_time":"10:00"}"""
                .toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(booking).execute().use { assertEquals(200, it.code) }
        // The day's page now holds an entry carrying user_booking_id for the booking just made.
        val entry = webView.pageMessages(day).first { it.has("user_booking_id") }

        // The loaded page gets the script that routes its posts to the bridge the fragment added.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("AndroidDalmerix.postMessage(jsonData)"))
        webView.postFromPage(entry)
        activity.waitForDestination(R.id.bookingDetailsFragment)
        // The details screen gets the booking id from the message and location 1 as arguments.
        assertEquals(entry["user_booking_id"].asInt, activity.fragment.requireArguments().getInt("bookingId"))
        assertEquals(1, activity.fragment.requireArguments().getInt("locationId"))
    }

    @Test
    fun thePageCanShowADialogAndTheSpinnerAndAskForARefresh() {
        val activity = startSchedule()
        val webView = activity.scheduleWebView
        val spinner = activity.fragment.requireView().findViewById<View>(R.id.spinner)

        // A message with a dialog key shows its title and body in a dialog.
        webView.postFromPage(mapOf("dialog" to 1, "title" to "Closed", "dialog_body" to "Holiday today."))
        waitFor("the dialog") { latestDialog?.isShowing == true }
        assertTrue(latestDialog!!.texts.containsAll(listOf("Closed", "Holiday today.")))
        latestDialog!!.dismiss()

        // loading_graph enable shows the spinner and disable hides it.
        webView.postFromPage(mapOf("loading_graph" to "enable", "type" to "collection"))
        waitFor("the spinner") { spinner.visibility == View.VISIBLE }
        webView.postFromPage(mapOf("loading_graph" to "disable"))
        waitFor("no spinner") { spinner.visibility == View.GONE }
        // The page's own refresh button reloads it.
        webView.postFromPage(webView.pageMessages().first())
        waitFor("the reload") { spinner.visibility == View.VISIBLE }
        // What the parser cannot read changes nothing.
        webView.postFromPage("{not json")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.scheduleFragment, activity.destination)
    }

    @Test
    fun theMenuSwitchesTheLocationForTheScheduleAndTheClientSearchAndReloads() {
        val activity = startSchedule()
        val webView = activity.scheduleWebView

        shadowOf(activity).clickMenuItem(R.id.menu_switch_locations)
        // The menu item opens a MaterialDialog titled Switch location.
        val dialog = latestDialog as MaterialDialog
        assertTrue(dialog.texts.contains("Switch location"))
        dialog.getRecyclerView().tapRowWith("Dalmerix Studio / Uptown")
        // Choosing Uptown reloads the page with location_id=2.
        waitFor("the Uptown schedule") { shadowOf(webView).lastLoadedUrl.endsWith("location_id=2") }
        assertTrue(webView.fetchPage().contains("<h1>Dalmerix Studio - Uptown</h1>"))
        // The client search view model's location slug follows the switch as well.
        assertEquals("uptown", activity.getViewModel<ClientSearchViewModel>().locationSlug.value)

        // The spinner is hidden by hand first, and checked with no wait after the click, so
        // refresh must show it at once.
        activity.fragment.requireView().findViewById<View>(R.id.spinner).visibility = View.GONE
        shadowOf(activity).clickMenuItem(R.id.menu_refresh)
        assertEquals(View.VISIBLE, activity.fragment.requireView().findViewById<View>(R.id.spinner).visibility)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("location_id=2"))
    }
}

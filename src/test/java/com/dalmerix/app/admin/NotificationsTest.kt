/*
 * Tests the admin's push-notification settings, where a location and then a provider are picked
 * from dialog lists. Results are checked both in the labels on screen and in pushProvider on user
 * 1 in the server store. openNotifications waits until the provider label shows its select prompt,
 * which means the providers of the default Downtown location have loaded, before any choice is
 * made.
 */
package com.dalmerix.app.admin

import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NotificationsTest : AppTest() {
    /**
     * Reads the text of a TextView in the current fragment.
     */
    private fun MainActivity.label(id: Int) = (fragment.requireView().findViewById<TextView>(id)).text.toString()

    /**
     * Taps the card, then the row with that text in the list of the dialog the tap opened; the
     * dialog is taken to be a MaterialDialog.
     */
    private fun MainActivity.choose(card: Int, row: String) {
        fragment.requireView().findViewById<View>(card).performClick()
        (latestDialog as MaterialDialog).getRecyclerView().tapRowWith(row)
    }

    private fun openNotifications(): MainActivity {
        signIn("admin@example.com", "admin1234")
        val activity = start()
        activity.waitForDestination(R.id.scheduleFragment)
        waitFor("the admin's locations") { shadowOf(activity.scheduleWebView).lastLoadedUrl != null }
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_menu_notifications, 0)
        activity.waitForDestination(R.id.notificationsFragment)
        // The select prompt in the provider label is the sign that loading has finished.
        waitFor("the providers") { activity.label(R.id.notification_provider_label) == activity.getString(R.string.notifications_rows_provider_select) }
        assertEquals("Dalmerix Studio / Downtown", activity.label(R.id.notification_location_label))
        return activity
    }

    @Test
    fun theAdminChoosesTheLocationAndProviderWhosePushNotificationsTheyGet() {
        val activity = openNotifications()
        activity.choose(R.id.notification_location_card, "Dalmerix Studio / Uptown")
        waitFor("Uptown") { activity.label(R.id.notification_location_label) == "Dalmerix Studio / Uptown" }
        // Switching the location resets the provider label to its prompt, so the provider is
        // chosen from Uptown's list.
        waitFor("Uptown's providers") { activity.label(R.id.notification_provider_label) == activity.getString(R.string.notifications_rows_provider_select) }
        activity.choose(R.id.notification_provider_card, "Jordan Blake")
        waitFor("the saved provider") { activity.label(R.id.notification_provider_label) == "Jordan Blake" }
        waitFor("the confirmation") { activity.getString(R.string.notifications_success_message) in activity.screenTexts }
        // The saved choice is stored on user 1 as provider id 22.
        assertEquals(22, server.store.users[1]!!.pushProvider)
    }

    @Test
    fun aProviderTheServerRefusesIsNotSavedAndTheAdminIsTold() {
        val activity = openNotifications()
        // Meanwhile the admin stops managing Downtown.
        server.store.users[1]!!.managedLocations.remove(1)
        activity.choose(R.id.notification_provider_card, "Robin Lee")
        waitFor("the error") { activity.getString(R.string.notifications_error_save_provider) in activity.screenTexts }
        // A refused save leaves pushProvider unset.
        assertEquals(null, server.store.users[1]!!.pushProvider)
    }
}

/*
 * Tests adding a location by its key, both from the first screen a client with no locations sees
 * and from the booking screen's location chooser. The server store is edited before sign-in, so
 * the app starts in that state. Results are checked in the server's location list and in the user
 * saved by UserPersistence. The last test recreates the activity while the add request is still
 * open.
 */
package com.dalmerix.app.client

import android.widget.EditText
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.fragments.BookFragment
import com.dalmerix.app.utils.UserPersistence
import org.junit.Assert.assertEquals
import org.junit.Test

class AddLocationTest : ClientTest() {
    /**
     * Types the key into the current fragment and presses the add button.
     */
    private fun MainActivity.enterKey(key: String) {
        fragment.requireView().findViewById<EditText>(R.id.add_location_key_input).setText(key)
        fragment.requireView().findViewById<android.view.View>(R.id.add_location_button).performClick()
    }

    @Test
    fun aClientAddsTheirFirstLocationByItsKey() {
        // With no locations left, the app opens the add-location screen first.
        server.store.users[2]!!.locations.clear()
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.waitForDestination(R.id.addLocationFragment)
        activity.enterKey("downtown")
        activity.waitForDestination(R.id.bookingListFragment)
        assertEquals(listOf(1), server.store.users[2]!!.locations)
        // The locally saved user holds the same location list as the server.
        assertEquals(listOf(1), koin.get<UserPersistence>().load()?.locationIds)
    }

    @Test
    fun unknownDuplicateAndFailedKeysAreRefusedAsCoded() {
        // The client keeps only location 1, so Uptown can still be added.
        server.store.users[2]!!.locations.remove(2)
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.waitForDestination(R.id.bookingListFragment)
        activity.fragment.requireView().findViewById<android.view.View>(R.id.fab).performClick()
        activity.waitForDestination(R.id.bookFragment)
        activity.fragment.requireView().findViewById<android.view.View>(R.id.location_container).performClick()
        // waitForDialog waits for the dialog with that text, which is then used to tap its
        // add-location row.
        waitForDialog(activity.getString(R.string.book_choose_location_title)).click(activity.getString(R.string.book_choose_location_add_location))
        activity.waitForDestination(R.id.addLocationFragment)

        // An unknown key, a key already added and a new key, in that order; only the last one
        // returns to the booking screen.
        activity.enterKey("nowhere")
        waitForDialog(activity.getString(R.string.add_location_modal_not_found_message)).dismiss()
        activity.enterKey("downtown")
        waitForDialog(activity.getString(R.string.add_location_modal_duplicate)).dismiss()
        activity.enterKey("uptown")
        activity.waitForDestination(R.id.bookFragment)
        val book = activity.fragment as BookFragment
        // The added location becomes the booking screen's selected location.
        waitFor("uptown selected") { book.bookViewModel.location.value?.slug == "uptown" }
        assertEquals(listOf(1, 2), server.store.users[2]!!.locations)

        book.requireView().findViewById<android.view.View>(R.id.location_container).performClick()
        waitForDialog(activity.getString(R.string.book_choose_location_title)).click(activity.getString(R.string.book_choose_location_add_location))
        activity.waitForDestination(R.id.addLocationFragment)
        koin.setProperty("dalmerix_api_url", "http://127.0.0.1:1/api/") // nothing listens there
        // No server answers at that address, so the add fails and the generic error dialog shows.
        activity.enterKey("elsewhere")
        waitForDialog(activity.getString(R.string.add_location_modal_unknown_error_message))
    }

    @Test
    fun aDeviceTurnedBeforeTheKeyIsAnsweredKeepsTheAppRunning() {
        server.store.users[2]!!.locations.clear()
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.waitForDestination(R.id.addLocationFragment)
        // While this block holds the store's monitor, a server handler that locks the store cannot
        // finish, so the request is still open when recreate rebuilds the activity.
        synchronized(server.store) {   // the server answers once the device has turned
            activity.enterKey("downtown")
            controller!!.recreate()
        }
        // After recreate the old activity reference is stale, so the new one is taken from the
        // controller.
        val turned = controller!!.get()
        // The input being enabled again is the sign that the answer reached the new activity.
        waitFor("the answer") { turned.fragment.requireView().findViewById<EditText>(R.id.add_location_key_input).isEnabled }
        assertEquals(listOf(1), server.store.users[2]!!.locations)
    }
}

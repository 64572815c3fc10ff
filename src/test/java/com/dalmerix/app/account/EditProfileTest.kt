/*
 * Edits the signed-in client's profile and checks the save action. An edited name reaches the
 * server's user record, the locally persisted user and the drawer header. The save item's enabled
 * state follows the edits. A save still in flight when the activity is recreated completes on the
 * new activity.
 */
package com.dalmerix.app.account

import android.widget.TextView
import com.dalmerix.app.AppTest
import com.dalmerix.app.R
import com.dalmerix.app.utils.UserPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EditProfileTest : AppTest() {
    @Test
    fun aChangedNameIsSavedAndTheSessionFollows() {
        signIn("client@example.com", "client1234")
        val activity = profileScreen()
        assertEquals("Casey", activity.field<TextView>(R.id.first_name_field).text.toString())
        // Nothing has changed yet, so save starts disabled.
        assertFalse(activity.menuItem(R.id.edit_profile_save_menu_item).isEnabled)

        activity.type(R.id.last_name_field, "Clientson")
        activity.tapMenuItem(R.id.edit_profile_save_menu_item)
        activity.waitForDestination(R.id.bookingListFragment)
        waitFor("success message") { activity.shows(R.string.edit_profile_success_message) }
        // users[2] is the client signed in above, the same id LoginTest expects for this account.
        assertEquals("Clientson", server.store.users[2]!!.lastName)
        assertEquals("Clientson", koin.get<UserPersistence>().load()!!.lastName)
        assertEquals("Casey Clientson", activity.findViewById<TextView>(R.id.header_subtitle).text.toString())
    }

    @Test
    fun saveIsEnabledOnlyWhenSomethingChangedAndNothingIsBlank() {
        signIn("client@example.com", "client1234")
        val activity = profileScreen()
        val save = { activity.menuItem(R.id.edit_profile_save_menu_item).isEnabled }
        activity.type(R.id.phone_field, "555-0999")
        assertTrue(save())
        // A first name of only a space counts as blank, so save turns off even though the phone
        // still differs.
        activity.type(R.id.first_name_field, " ")
        assertFalse(save())
        activity.type(R.id.first_name_field, "Casey")
        // With the first name back and the phone set to 555-0102, the form matches the loaded
        // profile again, so save is off; this relies on 555-0102 being the stored phone.
        activity.type(R.id.phone_field, "555-0102")
        assertFalse(save())
    }

    @Test
    fun aDeviceTurnedBeforeTheSaveIsAnsweredKeepsTheAppRunning() {
        signIn("client@example.com", "client1234")
        val activity = profileScreen()
        activity.type(R.id.last_name_field, "Clientson")
        synchronized(server.store) {   // the server answers once the device has turned
            activity.tapMenuItem(R.id.edit_profile_save_menu_item)
            controller!!.recreate()
        }
        // After recreate the controller holds a new activity, and every later check must use it,
        // not the old one.
        val turned = controller!!.get()
        // Save is enabled again once the answer reaches the new activity, and the screen stays on
        // edit profile instead of going home as in the first test.
        waitFor("the answer") { turned.menuItem(R.id.edit_profile_save_menu_item).isEnabled }
        assertEquals("Clientson", server.store.users[2]!!.lastName)
        assertEquals(R.id.editProfileFragment, turned.destination)
    }
}

/*
 * Drives the change password screen as a signed-in client. Each test opens the screen from the
 * drawer, types into its three fields, and checks the save menu item, the messages shown and the
 * password kept in the server's store.
 */
package com.dalmerix.app.account

import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class ChangePasswordTest : AppTest() {
    /**
     * A signed-in client lands on the booking list first, so the drawer is opened only once that
     * screen is current.
     */
    private fun passwordScreen() = start().also {
        it.waitForDestination(R.id.bookingListFragment)
        it.tapDrawerItem(R.id.nav_menu_password)
        it.waitForDestination(R.id.changePasswordFragment)
    }

    /**
     * confirm defaults to new, so two arguments fill in a matching pair.
     */
    private fun MainActivity.fillIn(current: String, new: String, confirm: String = new) {
        type(R.id.current_password_field, current)
        type(R.id.new_password_field, new)
        type(R.id.confirm_password_field, confirm)
    }

    @Test
    fun thePasswordIsChanged() {
        signIn("client@example.com", "client1234")
        val activity = passwordScreen()
        activity.fillIn("client1234", "brandnew99")
        activity.tapMenuItem(R.id.change_password_save_menu_item)
        activity.waitForDestination(R.id.bookingListFragment)
        waitFor("success message") { activity.shows(R.string.change_password_success_message) }
        // The store's record under key 2 now holds the new password.
        assertEquals("brandnew99", server.store.users[2]!!.password)
    }

    @Test
    fun aWrongCurrentPasswordGetsItsOwnMessage() {
        signIn("client@example.com", "client1234")
        val activity = passwordScreen()
        activity.fillIn("not-it-at-all", "brandnew99")
        activity.tapMenuItem(R.id.change_password_save_menu_item)
        waitFor("wrong password message") { activity.shows(R.string.change_password_wrong_message) }
        // The app stays on the form, and the stored password is unchanged.
        assertEquals(R.id.changePasswordFragment, activity.destination)
        assertEquals("client1234", server.store.users[2]!!.password)
    }

    @Test
    fun saveNeedsACurrentPasswordAndTwoMatchingValidNewOnes() {
        signIn("client@example.com", "client1234")
        val activity = passwordScreen()
        // A function rather than a value, so each check reads the item's state after the latest
        // typing.
        val save = { activity.menuItem(R.id.change_password_save_menu_item).isEnabled }
        val confirmLayout = activity.field<TextInputLayout>(R.id.confirm_password_layout)
        activity.fillIn("client1234", "brandnew99", "brandnew98")
        assertFalse(save())
        assertEquals(activity.getString(R.string.password_confirm_match), confirmLayout.error)
        // The two new passwords match but are short: the mismatch error clears, yet save stays
        // off.
        activity.fillIn("client1234", "short", "short")
        assertNull(confirmLayout.error)
        assertFalse(save())
        // A blank current password keeps save off even with a valid matching pair.
        activity.fillIn(" ", "brandnew99")
        assertFalse(save())
    }
}

/*
 * Checks both ways a session ends. Signing out from the drawer asks first and does nothing when
 * declined. A request answered 401, after the server forgets every token, returns to login. Both
 * paths clear the saved user.
 */
package com.dalmerix.app.account

import com.afollestad.materialdialogs.WhichButton
import com.dalmerix.app.AppTest
import com.dalmerix.app.R
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.Storage
import com.dalmerix.app.utils.UserPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SignOutTest : AppTest() {
    @Test
    fun signingOutFromTheDrawerAsksFirstAndClearsTheSession() {
        signIn("client@example.com", "client1234")
        val activity = start().also { it.waitForDestination(R.id.bookingListFragment) }
        activity.tapDrawerItem(R.id.nav_menu_sign_out)
        waitFor("the question") { activity.shows(R.string.logout_message) }
        // Declining closes the dialog and keeps the user on their bookings.
        answerDialog(WhichButton.NEGATIVE)
        waitFor("the dialog to close") { openDialog == null }
        assertEquals(R.id.bookingListFragment, activity.destination)

        activity.tapDrawerItem(R.id.nav_menu_sign_out)
        waitFor("the question") { activity.shows(R.string.logout_message) }
        answerDialog(WhichButton.POSITIVE)
        activity.waitForDestination(R.id.loginFragment)
        assertNull(koin.get<UserPersistence>().load())
        assertNull(koin.get<Storage>().getString(UserRepository.STORAGE_KEY_FOR_TOKEN))
    }

    @Test
    fun aRequestAnswered401SignsOut() {
        signIn("client@example.com", "client1234")
        val activity = profileScreen()
        // Clearing the tokens after the screen is open means only the save request meets the 401.
        server.store.tokens.clear()
        activity.type(R.id.last_name_field, "Clientson")
        activity.tapMenuItem(R.id.edit_profile_save_menu_item)
        activity.waitForDestination(R.id.loginFragment)
        assertNull(koin.get<UserPersistence>().load())
    }
}

/*
 * Drives account deletion from the profile screen. A client is refused while a booking is open and
 * removed once it is cancelled. An admin only sees a support notice. A rotation while the request
 * is in flight must not crash the app.
 */
package com.dalmerix.app.account

import android.view.View
import com.afollestad.materialdialogs.WhichButton
import com.dalmerix.app.AppTest
import com.dalmerix.app.R
import com.dalmerix.app.utils.UserPersistence
import java.time.LocalDateTime
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DeleteAccountTest : AppTest() {
    @Test
    fun aClientIsRefusedWhileABookingIsUpcomingThenDeletesTheAccount() {
        // A booking for user 2, the client signed in below, which makes the server refuse the
        // deletion.
        val bookingId = server.addBooking(userId = 2)
        signIn("client@example.com", "client1234")
        val activity = profileScreen()

        activity.tap(R.id.delete_account)
        waitFor("the question") { activity.shows(R.string.delete_account_message) }
        answerDialog(WhichButton.POSITIVE)
        waitFor("the refusal") { activity.shows(R.string.delete_account_cancel_bookings_message) }
        assertFalse(server.store.users[2]!!.deleted)

        // Cancelling the booking directly in the store lifts the refusal without going through the
        // app.
        server.store.bookings[bookingId]!!.cancelledOn = LocalDateTime.now()
        activity.tap(R.id.delete_account)
        waitFor("the question") { activity.shows(R.string.delete_account_message) }
        answerDialog(WhichButton.POSITIVE)
        activity.waitForDestination(R.id.loginFragment)
        assertTrue(server.store.users[2]!!.deleted)
        // After deletion the app also drops its saved user, which is why it returns to login.
        assertNull(koin.get<UserPersistence>().load())
    }

    @Test
    fun anAdminIsToldToContactSupport() {
        signIn("admin@example.com", "admin1234")
        // An admin starts on the schedule rather than the booking list.
        val activity = profileScreen(home = R.id.scheduleFragment)
        activity.tap(R.id.delete_account)
        waitFor("the notice") { activity.shows(R.string.delete_account_contact_support_message) }
        assertFalse(server.store.users[1]!!.deleted)
    }

    @Test
    fun aDeviceTurnedBeforeTheDeletionIsAnsweredKeepsTheAppRunning() {
        signIn("client@example.com", "client1234")
        val activity = profileScreen()
        activity.tap(R.id.delete_account)
        waitFor("the question") { activity.shows(R.string.delete_account_message) }
        synchronized(server.store) {   // the server answers once the device has turned
            answerDialog(WhichButton.POSITIVE)
            controller!!.recreate()
        }
        // The activity after recreate. AppTest's stopServer fails the test if the late answer
        // crashed the main thread.
        val turned = controller!!.get()
        waitFor("the answer") { turned.field<View>(R.id.delete_account).isEnabled }
        assertTrue(server.store.users[2]!!.deleted)
    }
}

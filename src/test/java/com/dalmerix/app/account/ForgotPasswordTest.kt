/*
 * Drives the forgot-password screen reached from login. A valid email sends a reset that the stub
 * server records in its outbox. An unknown email shows the generic failure and stays on the
 * screen. Going back before the answer arrives shows no message afterwards. forgotScreen starts
 * the app signed out, so each test begins on login.
 */
package com.dalmerix.app.account

import android.os.Looper
import android.widget.Button
import com.dalmerix.app.AppTest
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ForgotPasswordTest : AppTest() {
    private fun forgotScreen() = start().also {
        it.waitForDestination(R.id.loginFragment)
        it.tap(R.id.login_forgot_password_button)
        it.waitForDestination(R.id.forgotPasswordFragment)
    }

    @Test
    fun aResetIsRequestedForAValidEmail() {
        val activity = forgotScreen()
        val submit = activity.field<Button>(R.id.sign_up_submit_button)
        // Without a top-level domain the email is invalid, so submit stays disabled.
        activity.type(R.id.login_email_field, "client@example")
        assertFalse(submit.isEnabled)
        activity.type(R.id.login_email_field, "client@example.com")
        activity.tap(R.id.sign_up_submit_button)
        activity.waitForDestination(R.id.loginFragment)
        waitFor("success message") { activity.shows(R.string.forgot_success_message) }
        // The outbox holds one string per mail the server sent, naming its kind and recipient.
        assertTrue("reset-password client@example.com" in server.store.outbox)
    }

    @Test
    fun anUnknownEmailGetsTheFailureMessage() {
        val activity = forgotScreen()
        activity.type(R.id.login_email_field, "nobody@example.com")
        activity.tap(R.id.sign_up_submit_button)
        waitFor("failure message") { activity.shows(R.string.forgot_failure_generic) }
        assertEquals(R.id.forgotPasswordFragment, activity.destination)
    }

    @Test
    fun leavingBeforeTheAnswerShowsNothingMore() {
        val activity = forgotScreen()
        activity.type(R.id.login_email_field, "client@example.com")
        synchronized(server.store) {   // the server answers once the user has gone back
            activity.tap(R.id.sign_up_submit_button)
            activity.onBackPressedDispatcher.onBackPressed()
            activity.waitForDestination(R.id.loginFragment)
        }
        // Wait until the server has really handled the reset, then let a second of main-looper
        // time pass, so that a late message would be posted before the check.
        waitFor("the reset") { "reset-password client@example.com" in server.store.outbox }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Neither message may appear on the login screen the user went back to.
        assertFalse(activity.shows(R.string.forgot_failure_generic) || activity.shows(R.string.forgot_success_message))
    }
}

/*
 * Tests the login screen on a freshly started app. A good login persists the user and email, and
 * invalid input keeps sign-in disabled. Wrong or inactive accounts get their own messages, and
 * pending terms are accepted through a dialog. The biometric button logs in with stored
 * credentials, but only when it is shown. Stored credentials are written through UserPersistence
 * before start, and biometrics are driven through Robolectric's BiometricPrompt and
 * BiometricManager shadows.
 */
package com.dalmerix.app.account

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.WhichButton
import com.dalmerix.app.AppTest
import com.dalmerix.app.R
import com.dalmerix.app.utils.UserPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

class LoginTest : AppTest() {
    private fun loginScreen() = start().also { it.waitForDestination(R.id.loginFragment) }

    @Test
    fun aClientLogsInAndLandsOnTheirBookings() {
        val activity = loginScreen()
        // With no stored credentials the biometric button is gone.
        assertEquals(View.GONE, activity.field<View>(R.id.login_biometrics_button).visibility)
        activity.logIn("client@example.com", "client1234")
        activity.waitForDestination(R.id.bookingListFragment)
        // Id 2 is the client account, and the email is persisted separately from the user.
        assertEquals(2, koin.get<UserPersistence>().load()!!.id)
        assertEquals("client@example.com", koin.get<UserPersistence>().email)
    }

    @Test
    fun signInNeedsAValidEmailAndAPasswordUnder72Characters() {
        val activity = loginScreen()
        val button = activity.field<Button>(R.id.sign_in_button)
        // Without a domain suffix the email is invalid, so sign-in stays disabled despite a good
        // password.
        activity.type(R.id.login_email_field, "client@example")
        activity.type(R.id.password_field, "client1234")
        assertFalse(button.isEnabled)
        activity.type(R.id.login_email_field, "client@example.com")
        assertTrue(button.isEnabled)
        // A password of only spaces counts as empty.
        activity.type(R.id.password_field, "   ")
        assertFalse(button.isEnabled)
        // Exactly 72 characters already disables sign-in, so a password must be 71 characters or
        // fewer.
        activity.type(R.id.password_field, "x".repeat(72))
        assertFalse(button.isEnabled)
    }

    @Test
    fun wrongCredentialsAndAnInactiveAccountAreRefused() {
        val activity = loginScreen()
        activity.logIn("client@example.com", "not-my-password")
        waitFor("incorrect login message") { activity.shows(R.string.login_error_incorrect_message) }
        // A second attempt works on the same screen after a failed one, and both leave the user on
        // login.
        activity.logIn("inactive@example.com", "client1234")
        waitFor("activation message") { activity.shows(R.string.login_activation_error_message) }
        assertEquals(R.id.loginFragment, activity.destination)
    }

    @Test
    fun termsNotYetAcceptedAreAcceptedAndTheLoginGoesOn() {
        val activity = loginScreen()
        activity.logIn("terms@example.com", "client1234")
        waitFor("terms dialog") { activity.shows(R.string.signup_terms_alert_title) }
        // Accepting lets the login go on, and the server then marks user 3 as having accepted the
        // policies.
        answerDialog(WhichButton.POSITIVE)
        activity.waitForDestination(R.id.bookingListFragment)
        assertTrue(server.store.users[3]!!.policiesAccepted)
    }

    @Test
    fun theBiometricButtonLogsInAgainWithTheStoredCredentials() {
        koin.get<UserPersistence>().apply { saveEmail("client@example.com"); savePassword("client1234") }
        val activity = loginScreen()
        assertEquals(View.VISIBLE, activity.field<View>(R.id.login_biometrics_button).visibility)
        activity.tap(R.id.login_biometrics_button)
        waitFor("the biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        activity.waitForDestination(R.id.bookingListFragment)
    }

    @Test
    fun theBiometricButtonIsHiddenWhenTheDeviceCannotAuthenticate() {
        koin.get<UserPersistence>().apply { saveEmail("client@example.com"); savePassword("client1234") }
        // The shadowed manager is told the device cannot authenticate, which hides the button even
        // though credentials are stored.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        assertEquals(View.GONE, loginScreen().field<View>(R.id.login_biometrics_button).visibility)
    }
}

/*
 * Drives the sign-up screen reached from login. A complete form creates the account on the stub
 * server and returns to login with the email filled in. Submit stays disabled until every field is
 * filled, the passwords match and are long enough, and the terms switch is on. A refusal from the
 * server is shown on the sign-up screen. fillIn writes a valid form, so each test changes only
 * what it checks.
 */
package com.dalmerix.app.account

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SignUpTest : AppTest() {
    private fun signUpScreen() = start().also {
        it.waitForDestination(R.id.loginFragment)
        it.tap(R.id.login_sign_up_button)
        it.waitForDestination(R.id.signUpFragment)
    }

    private fun MainActivity.fillIn(email: String) {
        type(R.id.sign_up_name_field, "Nora New")
        type(R.id.sign_up_email_field, email)
        type(R.id.sign_up_phone_field, "555-0199")
        type(R.id.sign_up_password_field, "secret123")
        type(R.id.sign_up_confirm_password_field, "secret123")
        // Setting isChecked directly still reaches the screen's validation, which the submit
        // checks below depend on.
        field<SwitchCompat>(R.id.sign_up_accept_switch).isChecked = true
    }

    @Test
    fun aNewClientSignsUpAndIsBackOnLoginWithTheEmailFilledIn() {
        val activity = signUpScreen()
        activity.fillIn("nora@example.com")
        activity.tap(R.id.sign_in_button)
        waitFor("success message") { activity.shows(R.string.signup_success_message) }
        activity.waitForDestination(R.id.loginFragment)
        assertEquals("nora@example.com", activity.field<EditText>(R.id.login_email_field).text.toString())
        // The server keeps the password exactly as the form sent it.
        assertEquals("secret123", server.store.userByEmail("nora@example.com")!!.password)
    }

    @Test
    fun submitNeedsEveryFieldMatchingPasswordsAndTheTerms() {
        val activity = signUpScreen()
        val submit = activity.field<Button>(R.id.sign_in_button)
        activity.fillIn("nora@example.com")
        assertTrue(submit.isEnabled)
        activity.field<SwitchCompat>(R.id.sign_up_accept_switch).isChecked = false
        assertFalse(submit.isEnabled)
        activity.field<SwitchCompat>(R.id.sign_up_accept_switch).isChecked = true
        activity.type(R.id.sign_up_confirm_password_field, "secret124")
        assertFalse(submit.isEnabled)
        val confirmLayout = activity.field<TextInputLayout>(R.id.signup_layout_confirm_password_field)
        // A mismatch puts the confirm-match error on the confirm field's layout, and a match
        // clears it.
        assertEquals(activity.getString(R.string.password_confirm_match), confirmLayout.error)
        activity.type(R.id.sign_up_confirm_password_field, "secret123")
        assertNull(confirmLayout.error)
        // Matching passwords of five characters still leave submit disabled, so a minimum length
        // applies.
        activity.type(R.id.sign_up_password_field, "short")
        activity.type(R.id.sign_up_confirm_password_field, "short")
        assertFalse(submit.isEnabled)
    }

    @Test
    fun theServersRefusalIsShown() {
        val activity = signUpScreen()
        // This email already has an account, so the server refuses, and its message text is shown
        // as the server sent it.
        activity.fillIn("client@example.com")
        activity.tap(R.id.sign_in_button)
        waitFor("the server's message") { activity.shows("An account with this email address already exists.") }
        assertEquals(R.id.signUpFragment, activity.destination)
    }
}

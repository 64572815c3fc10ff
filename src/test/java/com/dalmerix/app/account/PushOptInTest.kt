/*
 * Checks the push switch on the profile screen against Robolectric's permission shadows. With
 * POST_NOTIFICATIONS already granted, no request is made and a device token reaches the server.
 * Without it, the app requests the permission. On a refusal it leaves the switch off and offers
 * the app's settings page.
 */
package com.dalmerix.app.account

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.widget.SwitchCompat
import com.afollestad.materialdialogs.WhichButton
import com.dalmerix.app.AppTest
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The push opt-in switch on the profile screen: the permission, and the upload of this device's
 * token (from the host's stand-in for Google Play services) to the server for the user.
 */
class PushOptInTest : AppTest() {
    @Test
    fun withThePermissionHeldTheSwitchTurnsOnWithoutAskingAndTheServerGetsTheToken() {
        val user = signIn("client@example.com", "client1234")
        // Granting before the screen opens means the app must find the permission already held and
        // skip the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = profileScreen()
        activity.tap(R.id.notifications_toggle_switch)
        waitFor("the switch") { activity.field<SwitchCompat>(R.id.notifications_toggle_switch).isChecked }
        assertNull(shadowOf(activity).lastRequestedPermission)
        // The server's deviceTokens map is checked by value for the android platform, so the token
        // itself does not matter.
        waitFor("the device token on the server") { server.store.users[user.id]!!.deviceTokens.containsValue("android") }
    }

    @Test
    fun thePermissionIsAskedForAndARefusalOffersTheAppSettings() {
        signIn("client@example.com", "client1234")
        val activity = profileScreen()
        activity.tap(R.id.notifications_toggle_switch)
        waitFor("the permission request") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        // Robolectric does not answer permission requests on its own, so the test delivers the
        // denial to the activity under the same request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitFor("the settings offer") { activity.shows(R.string.notifications_settings_message) }
        assertFalse(activity.field<SwitchCompat>(R.id.notifications_toggle_switch).isChecked)
        answerDialog(WhichButton.POSITIVE)
        // The positive answer must start the application-details settings screen for this app's
        // package.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.dalmerix.app", settings.dataString)
    }
}

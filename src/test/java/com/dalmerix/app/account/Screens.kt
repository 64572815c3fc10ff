package com.dalmerix.app.account

import android.app.Dialog
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.stubserver.Booking
import com.dalmerix.stubserver.StubServer
import com.google.android.material.navigation.NavigationView
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What a user sees and does on the app's screens, for the account and push tests. */

val MainActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

fun <T : View> MainActivity.field(id: Int): T = screen.requireView().findViewById(id)

fun MainActivity.type(id: Int, text: String) = field<EditText>(id).setText(text)

/** A tap: only an enabled view takes it. */
fun MainActivity.tap(id: Int) {
    val view = field<View>(id)
    assertTrue("${resources.getResourceEntryName(id)} is enabled", view.isEnabled)
    view.performClick()
}

fun MainActivity.logIn(email: String, password: String) {
    type(R.id.login_email_field, email)
    type(R.id.password_field, password)
    tap(R.id.sign_in_button)
}

private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The dialog in front, if one is showing. */
val openDialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Text shown on the screen, in a snackbar or in the dialog in front. */
fun MainActivity.shows(text: String): Boolean =
    text in texts(window.decorView) || openDialog?.let { text in texts(it.window!!.decorView) } == true

fun MainActivity.shows(stringId: Int): Boolean = shows(getString(stringId))

fun answerDialog(which: WhichButton) = (openDialog as MaterialDialog).getActionButton(which).performClick()

/** An options item of the current screen, as the toolbar holds it. */
fun MainActivity.menuItem(id: Int): MenuItem {
    shadowOf(Looper.getMainLooper()).idle() // the screen's menu is prepared again after a change
    return findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)!!
}

fun MainActivity.tapMenuItem(id: Int) {
    assertTrue("${resources.getResourceEntryName(id)} is enabled", menuItem(id).isEnabled)
    findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
}

val MainActivity.drawerMenu get() = findViewById<NavigationView>(R.id.navigation_view).menu

/** Starts the app for the user signed in before, on [home], and opens the profile from the drawer. */
fun AppTest.profileScreen(home: Int = R.id.bookingListFragment): MainActivity = start().also {
    it.waitForDestination(home)
    it.tapDrawerItem(R.id.nav_menu_profile)
    it.waitForDestination(R.id.editProfileFragment)
}

/** Opens the drawer and taps one of its items. */
fun MainActivity.tapDrawerItem(id: Int) {
    val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
    assertTrue("the drawer can be opened", drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED)
    drawer.openDrawer(GravityCompat.START)
    assertTrue("${resources.getResourceEntryName(id)} is shown", drawerMenu.findItem(id).isVisible)
    drawerMenu.performIdentifierAction(id, 0)
}

/** An approved booking of [userId] at Downtown with Sam Rivera, [daysAhead] days from today. */
fun StubServer.addBooking(userId: Int, daysAhead: Long = 1): Int {
    val booking = Booking(
        store.newId(), userId, 1, 101, 11, LocalDate.now(store.clock).plusDays(daysAhead), 10 * 60, 11 * 60, null,
        emptyList(), emptyMap(), "approved", userId, "android", 2500, false, false, false, false, 24, 50
    )
    store.bookings[booking.id] = booking
    store.link(userId, 1)
    return booking.id
}

/*
 * Signs in users of different roles, starts the app on their home screen and checks which drawer
 * items are visible, then opens several items and comes back each time. visibleItems and opens are
 * extensions on the started activity, so each test starts the app before calling them.
 */
package com.dalmerix.app.account

import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** The drawer's items per role, each opening its screen. */
class DrawerTest : AppTest() {
    /**
     * Every drawer item under test, in menu order. visibleItems filters this list, so the expected
     * lists below must keep the same order.
     */
    private val items = listOf(
        R.id.nav_menu_clients, R.id.nav_menu_notifications, R.id.nav_menu_profile, R.id.nav_menu_password, R.id.nav_menu_sign_out
    )

    private fun MainActivity.visibleItems() = items.filter { drawerMenu.findItem(it).isVisible }

    /**
     * Taps the item, waits for its screen, goes back, then waits for either home screen, so the
     * next call begins from home again.
     */
    private fun MainActivity.opens(item: Int, destination: Int) {
        tapDrawerItem(item)
        waitForDestination(destination)
        onBackPressed()
        waitFor("home") { this.destination in setOf(R.id.bookingListFragment, R.id.scheduleFragment) }
    }

    @Test
    fun aClientHasTheProfileItems() {
        signIn("client@example.com", "client1234")
        val activity = start().also { it.waitForDestination(R.id.bookingListFragment) }
        assertEquals(listOf(R.id.nav_menu_profile, R.id.nav_menu_password, R.id.nav_menu_sign_out), activity.visibleItems())
        activity.opens(R.id.nav_menu_profile, R.id.editProfileFragment)
        activity.opens(R.id.nav_menu_password, R.id.changePasswordFragment)
    }

    @Test
    fun anAdminAlsoHasClientsAndNotifications() {
        signIn("admin@example.com", "admin1234")
        val activity = start().also { it.waitForDestination(R.id.scheduleFragment) }
        assertEquals(items, activity.visibleItems())
        activity.opens(R.id.nav_menu_clients, R.id.clientListFragment)
        activity.opens(R.id.nav_menu_notifications, R.id.notificationsFragment)
        activity.opens(R.id.nav_menu_profile, R.id.editProfileFragment)
    }

    @Test
    fun anAdminWithoutClientAccessHasNoClientsItem() {
        signIn("uptown.admin@example.com", "admin1234")
        val activity = start().also { it.waitForDestination(R.id.scheduleFragment) }
        // The uptown admin sees every item but Clients, still in menu order.
        assertEquals(items - R.id.nav_menu_clients, activity.visibleItems())
    }
}

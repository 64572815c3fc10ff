/*
 * Starts the app with a user already signed in and checks the restore path. The stored token is
 * replaced by a fresh one that the server maps to the same user. Clients and admins each land on
 * their own home, even when the activity is recreated during the refresh. A refused refresh clears
 * both the saved user and the token.
 */
package com.dalmerix.app.account

import com.dalmerix.app.AppTest
import com.dalmerix.app.R
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.Storage
import com.dalmerix.app.utils.UserPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Start with a saved user: the token is refreshed and the user lands on their home, or is signed out. */
class SessionRestoreTest : AppTest() {
    /**
     * A getter, so it reads storage anew after start has replaced the token.
     */
    private val storedToken get() = koin.get<Storage>().getString(UserRepository.STORAGE_KEY_FOR_TOKEN)

    @Test
    fun aSavedClientGetsAFreshTokenAndLandsOnTheirBookings() {
        signIn("client@example.com", "client1234")
        val oldToken = storedToken
        start().waitForDestination(R.id.bookingListFragment)
        assertNotEquals(oldToken, storedToken)
        // Each server token maps to a pair whose first value is the user id, and 2 is the client.
        assertEquals(2, server.store.tokens[storedToken]!!.first)
    }

    @Test
    fun aSavedAdminLandsOnTheSchedule() {
        signIn("admin@example.com", "admin1234")
        start().waitForDestination(R.id.scheduleFragment)
    }

    @Test
    fun aDeviceTurnedWhileTheTokenIsRefreshedStillLandsOnTheBookings() {
        signIn("client@example.com", "client1234")
        synchronized(server.store) {   // the server answers once the device has turned
            start()
            controller!!.recreate()
        }
        controller!!.get().waitForDestination(R.id.bookingListFragment)
    }

    @Test
    fun aRefreshTheServerRefusesSignsOut() {
        signIn("client@example.com", "client1234")
        // With every server token gone, the refresh is refused.
        server.store.tokens.clear()
        start().waitForDestination(R.id.loginFragment)
        assertNull(koin.get<UserPersistence>().load())
        assertNull(storedToken)
    }
}

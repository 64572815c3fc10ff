/*
 * With nobody signed in, starting the app ends on login.
 */
package com.dalmerix.app

import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun withNobodySignedInTheAppShowsTheLoginScreen() {
        start().waitForDestination(R.id.loginFragment)
    }
}

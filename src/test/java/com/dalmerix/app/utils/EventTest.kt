/*
 * Checks that Event gives its content out once and then null, while peekContent still returns it.
 */
package com.dalmerix.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EventTest {
    @Test
    fun handsItsContentOutOnceButCanStillBePeeked() {
        val event = Event("booked")

        assertEquals("booked", event.getContentIfNotHandled())
        assertNull(event.getContentIfNotHandled())
        assertEquals("booked", event.peekContent())
    }
}

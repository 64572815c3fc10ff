/*
 * Tests picking a service or provider from its details screen, reached from the "view" label
 * inside a picker row rather than the row itself. A select button on the details screen either
 * applies the pick and returns to the booking screen, or shows a refusal and returns with nothing
 * set. The second test checks that a pick made on a details screen does not later overwrite a
 * newer pick made in the list.
 */
package com.dalmerix.app.client

import android.view.View
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DetailsTest : ClientTest() {
    /** Opens the details of [name] from the picker of this row, selects it there and is back on the booking screen. */
    private fun MainActivity.selectOnDetails(container: Int, name: String, details: Int, selectButton: Int) {
        // Tapping the row's "view" label opens the details screen instead of choosing the row.
        choice(container, name).findViewById<View>(R.id.view_label).performClick()
        waitForDestination(details)
        fragment.requireView().findViewById<View>(selectButton).performClick()
        waitForDestination(R.id.bookFragment)
    }

    @Test
    fun servicesAndProvidersArePickedFromTheirDetailsUnlessNotBookable() {
        // Provider 14's description is set in the store before sign-in.
        server.store.provider(14)!!.description = "Walk-ins welcome."
        signIn("client@example.com", "client1234")
        val activity = start()
        val book = activity.openBookingScreen()
        activity.pick(R.id.location_container, "Dalmerix Studio / Downtown")
        waitFor("downtown chosen") { book.bookViewModel.location.value?.id == 1 }

        activity.choice(R.id.service_container, "Bridal styling").findViewById<View>(R.id.view_label).performClick()
        activity.waitForDestination(R.id.serviceDetailsFragment)
        // The details screen titles itself with the service's name.
        assertEquals("Bridal styling", activity.supportActionBar!!.title)
        activity.fragment.requireView().findViewById<View>(R.id.select_service_button).performClick()
        // Selecting a service that cannot be booked shows the not-allowed dialog and then returns
        // to the booking screen.
        waitForDialog(activity.getString(R.string.book_choose_service_not_allowed))
        activity.waitForDestination(R.id.bookFragment)
        // The refused service must not be set.
        assertNull(activity.book.bookViewModel.service.value)

        activity.selectOnDetails(R.id.service_container, "Haircut", R.id.serviceDetailsFragment, R.id.select_service_button)
        waitFor("haircut chosen") { activity.book.bookViewModel.service.value?.id == 101 }

        activity.choice(R.id.provider_container, "Kim Park").findViewById<View>(R.id.view_label).performClick()
        activity.waitForDestination(R.id.serviceProviderDetailsFragment)
        // The provider's details screen is likewise titled with the provider's name.
        assertEquals("Kim Park", activity.supportActionBar!!.title)
        activity.fragment.requireView().findViewById<View>(R.id.select_provider_button).performClick()
        // Kim Park is refused with the walk-ins message, even from the details screen.
        waitForDialog(activity.getString(R.string.book_walkins_error_message))
        activity.waitForDestination(R.id.bookFragment)
        assertNull(activity.book.bookViewModel.provider.value)

        activity.selectOnDetails(R.id.provider_container, "Sam Rivera", R.id.serviceProviderDetailsFragment, R.id.select_provider_button)
        waitFor("Sam chosen") { activity.book.bookViewModel.provider.value?.id == 11 }
        // Picking a provider from details must keep the service chosen earlier.
        assertEquals(101, activity.book.bookViewModel.service.value?.id)
    }

    @Test
    fun aDetailsPickIsAppliedOnceAndALaterListPickStands() {
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.openBookingScreen()
        activity.pick(R.id.location_container, "Dalmerix Studio / Downtown")
        waitFor("downtown chosen") { activity.book.bookViewModel.location.value?.id == 1 }
        activity.selectOnDetails(R.id.service_container, "Colour", R.id.serviceDetailsFragment, R.id.select_service_button)
        waitFor("colour chosen") { activity.book.bookViewModel.service.value?.id == 102 }

        activity.pick(R.id.service_container, "Haircut")
        waitFor("haircut chosen") { activity.book.bookViewModel.service.value?.id == 101 }
        activity.selectOnDetails(R.id.provider_container, "Robin Lee", R.id.serviceProviderDetailsFragment, R.id.select_provider_button)
        waitFor("Robin chosen") { activity.book.bookViewModel.provider.value?.id == 12 }
        // The service stays 101 after the provider is picked on the details screen.
        assertEquals(101, activity.book.bookViewModel.service.value?.id)
    }
}

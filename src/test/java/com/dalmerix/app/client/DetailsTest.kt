package com.dalmerix.app.client

import android.view.View
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DetailsTest : ClientTest() {
    @Test
    fun servicesAndProvidersArePickedFromTheirDetailsUnlessNotBookable() {
        server.store.provider(14)!!.description = "Walk-ins welcome."
        signIn("client@example.com", "client1234")
        val activity = start()
        val book = activity.openBookingScreen()
        activity.pick(R.id.location_container, "Dalmerix Studio / Downtown")
        waitFor("downtown chosen") { book.bookViewModel.location.value?.id == 1 }

        activity.choice(R.id.service_container, "Bridal styling").findViewById<View>(R.id.view_label).performClick()
        activity.waitForDestination(R.id.serviceDetailsFragment)
        assertEquals("Bridal styling", activity.supportActionBar!!.title)
        activity.fragment.requireView().findViewById<View>(R.id.select_service_button).performClick()
        waitForDialog(activity.getString(R.string.book_choose_service_not_allowed))
        activity.waitForDestination(R.id.bookFragment)
        assertNull(activity.book.bookViewModel.service.value)

        activity.choice(R.id.service_container, "Haircut").findViewById<View>(R.id.view_label).performClick()
        activity.waitForDestination(R.id.serviceDetailsFragment)
        activity.fragment.requireView().findViewById<View>(R.id.select_service_button).performClick()
        activity.waitForDestination(R.id.bookFragment)
        waitFor("haircut chosen") { activity.book.bookViewModel.service.value?.id == 101 }

        activity.choice(R.id.provider_container, "Kim Park").findViewById<View>(R.id.view_label).performClick()
        activity.waitForDestination(R.id.serviceProviderDetailsFragment)
        assertEquals("Kim Park", activity.supportActionBar!!.title)
        activity.fragment.requireView().findViewById<View>(R.id.select_provider_button).performClick()
        waitForDialog(activity.getString(R.string.book_walkins_error_message))
        activity.waitForDestination(R.id.bookFragment)
        assertNull(activity.book.bookViewModel.provider.value)

        activity.choice(R.id.provider_container, "Sam Rivera").findViewById<View>(R.id.view_label).performClick()
        activity.waitForDestination(R.id.serviceProviderDetailsFragment)
        activity.fragment.requireView().findViewById<View>(R.id.select_provider_button).performClick()
        activity.waitForDestination(R.id.bookFragment)
        waitFor("Sam chosen") { activity.book.bookViewModel.provider.value?.id == 11 }
        assertEquals(101, activity.book.bookViewModel.service.value?.id)
    }

    @Test
    fun aDetailsPickIsAppliedOnceAndALaterListPickStands() {
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.openBookingScreen()
        activity.pick(R.id.location_container, "Dalmerix Studio / Downtown")
        waitFor("downtown chosen") { activity.book.bookViewModel.location.value?.id == 1 }
        activity.choice(R.id.service_container, "Colour").findViewById<View>(R.id.view_label).performClick()
        activity.waitForDestination(R.id.serviceDetailsFragment)
        activity.fragment.requireView().findViewById<View>(R.id.select_service_button).performClick()
        activity.waitForDestination(R.id.bookFragment)
        waitFor("colour chosen") { activity.book.bookViewModel.service.value?.id == 102 }

        activity.pick(R.id.service_container, "Haircut")
        waitFor("haircut chosen") { activity.book.bookViewModel.service.value?.id == 101 }
        activity.choice(R.id.provider_container, "Robin Lee").findViewById<View>(R.id.view_label).performClick()
        activity.waitForDestination(R.id.serviceProviderDetailsFragment)
        activity.fragment.requireView().findViewById<View>(R.id.select_provider_button).performClick()
        activity.waitForDestination(R.id.bookFragment)
        waitFor("Robin chosen") { activity.book.bookViewModel.provider.value?.id == 12 }
        assertEquals(101, activity.book.bookViewModel.service.value?.id)
    }
}

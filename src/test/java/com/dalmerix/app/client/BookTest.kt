package com.dalmerix.app.client

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class BookTest : ClientTest() {
    @Test
    fun aClientBooksAHaircutAndOpensItFromTheSnackbar() {
        signIn("client@example.com", "client1234")
        val activity = start()
        val book = activity.openBookingScreen()
        activity.pick(R.id.location_container, "Dalmerix Studio / Downtown")
        waitFor("downtown chosen") { book.bookViewModel.location.value?.id == 1 }

        activity.pick(R.id.service_container, "Bridal styling")   // call-in only: refused
        activity.pick(R.id.service_container, "Haircut")
        waitFor("haircut chosen") { book.bookViewModel.service.value?.id == 101 }
        assertEquals("Haircut", activity.findViewById<TextView>(R.id.available_label).text.toString())

        activity.pick(R.id.provider_container, "Kim Park")         // walk-ins only: refused
        waitForDialog(activity.getString(R.string.book_walkins_error_message)).dismiss()
        assertNull(book.bookViewModel.provider.value)
        activity.pick(R.id.provider_container, "Sam Rivera")
        waitFor("Sam chosen") { book.bookViewModel.provider.value?.id == 11 }

        assertFalse(activity.shown(R.id.opening_container))        // options are seen first
        activity.pick(R.id.service_options_container, "Wash and style")
        dialog!!.click(activity.getString(R.string.dialogs_done))
        waitFor("the option chosen") { book.bookViewModel.selectedServiceOptions.value?.map { it.id } == listOf(1002) }

        activity.pick(R.id.opening_container, "")
        waitFor("a day chosen") { book.bookViewModel.opening.value != null }
        activity.pick(R.id.open_time_container, "")
        waitFor("a time chosen") { book.bookViewModel.openTime.value != null }

        waitFor("the custom fields") { activity.shown(R.id.custom_fields_container) && activity.findViewById<android.view.ViewGroup>(R.id.custom_fields_container).childCount == 2 }
        assertFalse(activity.shown(R.id.submit_button))             // a required answer is missing
        val answers = (activity.findViewById<android.view.ViewGroup>(R.id.custom_fields_container))
        val first = answers.getChildAt(0).findViewById<EditText>(R.id.answer)
        first.setText("Short on top")
        assertEquals(true, activity.shown(R.id.submit_button))
        activity.findViewById<View>(R.id.submit_button).performClick()

        activity.waitForDestination(R.id.bookingListFragment)
        val made = server.store.bookings.values.single()
        assertEquals(listOf(11, 101, 1002), listOf(made.providerId, made.serviceId) + made.optionIds)
        assertEquals(mapOf(1 to "Short on top"), made.answers)
        var view: View? = null
        waitFor("the booked snackbar") { view = activity.window.decorView.withText(activity.getString(R.string.book_complete_view)); view != null }
        view!!.performClick()
        activity.waitForDestination(R.id.bookingDetailsFragment)
        assertEquals(made.id, activity.fragment.requireArguments().getInt("bookingId"))
    }
}

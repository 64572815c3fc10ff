/*
 * Drives the client's booking screen from start to finish and checks what reaches the stub
 * server's store. Each test signs in, opens the screen from the booking list, and fills its rows
 * in order: location, service, provider, options, day, time, end time when needed, then custom
 * answers. Each tap is followed by a wait for the view model to hold the choice before the next
 * row is used. After submitting, the tests read the single booking in the store and compare its
 * ids, answers and end time with the picks.
 */
package com.dalmerix.app.client

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import com.afollestad.materialdialogs.list.getRecyclerView

class BookTest : ClientTest() {
    @Test
    fun aClientBooksAHaircutAndOpensItFromTheSnackbar() {
        signIn("client@example.com", "client1234")
        val activity = start()
        val book = activity.openBookingScreen()
        activity.pick(R.id.location_container, "Dalmerix Studio / Downtown")
        // The tap only starts the choice, so the test waits until the view model holds location 1
        // before opening the next picker.
        waitFor("downtown chosen") { book.bookViewModel.location.value?.id == 1 }

        activity.pick(R.id.service_container, "Bridal styling")   // call-in only: refused
        // The refused pick leaves no service set, so the picker is opened again for Haircut.
        activity.pick(R.id.service_container, "Haircut")
        waitFor("haircut chosen") { book.bookViewModel.service.value?.id == 101 }
        // The available label is expected to carry the chosen service's name.
        assertEquals("Haircut", activity.findViewById<TextView>(R.id.available_label).text.toString())

        activity.pick(R.id.provider_container, "Kim Park")         // walk-ins only: refused
        // The error dialog is dismissed because `dialog` means the latest dialog still showing,
        // and the next pick must find its picker rather than this message.
        waitForDialog(activity.getString(R.string.book_walkins_error_message)).dismiss()
        // The refusal must leave the provider unset, not keep the refused one.
        assertNull(book.bookViewModel.provider.value)
        activity.pick(R.id.provider_container, "Sam Rivera")
        waitFor("Sam chosen") { book.bookViewModel.provider.value?.id == 11 }

        assertFalse(activity.shown(R.id.opening_container))        // options are seen first
        activity.pick(R.id.service_options_container, "Wash and style")
        // The options picker stays open after a tap, so Done closes it. Here `dialog` is that
        // picker.
        dialog!!.click(activity.getString(R.string.dialogs_done))
        // Only option 1002 may end up selected, as a list of one id.
        waitFor("the option chosen") { book.bookViewModel.selectedServiceOptions.value?.map { it.id } == listOf(1002) }

        activity.pick(R.id.opening_container, "")
        waitFor("a day chosen") { book.bookViewModel.opening.value != null }
        activity.pick(R.id.open_time_container, "")
        waitFor("a time chosen") { book.bookViewModel.openTime.value != null }

        // Two custom fields must be laid out before any answer is typed.
        waitFor("the custom fields") { activity.shown(R.id.custom_fields_container) && activity.findViewById<android.view.ViewGroup>(R.id.custom_fields_container).childCount == 2 }
        assertFalse(activity.shown(R.id.submit_button))             // a required answer is missing
        val answers = (activity.findViewById<android.view.ViewGroup>(R.id.custom_fields_container))
        // Only the first field is answered. The submit button appears once this answer is set, so
        // the second field is not needed for it here.
        val first = answers.getChildAt(0).findViewById<EditText>(R.id.answer)
        first.setText("Short on top")
        // The check runs without a wait, so the submit button has to become visible as soon as the
        // text changes.
        assertEquals(true, activity.shown(R.id.submit_button))
        activity.findViewById<View>(R.id.submit_button).performClick()

        activity.waitForDestination(R.id.bookingListFragment)
        // `single()` fails unless exactly one booking was made.
        val made = server.store.bookings.values.single()
        // The provider and service ids are joined with the option ids, so a correct booking reads
        // [11, 101, 1002].
        assertEquals(listOf(11, 101, 1002), listOf(made.providerId, made.serviceId) + made.optionIds)
        // Answers are keyed by custom field id, and only field 1 has one.
        assertEquals(mapOf(1 to "Short on top"), made.answers)
        var view: View? = null
        // The snackbar text is searched for in the whole window. The found view is kept outside
        // the lambda so it can be tapped.
        waitFor("the booked snackbar") { view = activity.window.decorView.withText(activity.getString(R.string.book_complete_view)); view != null }
        view!!.performClick()
        activity.waitForDestination(R.id.bookingDetailsFragment)
        // The details screen must be opened for the booking that was just made, passed as the
        // `bookingId` argument.
        assertEquals(made.id, activity.fragment.requireArguments().getInt("bookingId"))
    }

    @Test
    fun withNoPreferenceAVariableServiceIsBookedWithTheTimesProviderUntilTheChosenEnd() {
        signIn("client@example.com", "client1234")
        val activity = start()
        val book = activity.openBookingScreen()
        activity.pick(R.id.location_container, "Dalmerix Studio / Downtown")
        waitFor("downtown chosen") { book.bookViewModel.location.value?.id == 1 }
        activity.pick(R.id.service_container, "Colour")
        waitFor("colour chosen") { book.bookViewModel.service.value?.id == 102 }
        activity.pick(R.id.provider_container, activity.getString(R.string.book_no_preference))
        // "No preference" is held as a provider with id -1.
        waitFor("no preference chosen") { book.bookViewModel.provider.value?.id == -1 }
        // Options load only for a chosen provider, so the options row opens empty and is passed.
        activity.findViewById<View>(R.id.service_options_container).performClick()
        waitForDialog(activity.getString(R.string.book_choose_service_options_title)).click(activity.getString(R.string.dialogs_done))
        activity.pick(R.id.opening_container, "")
        waitFor("a day chosen") { book.bookViewModel.opening.value != null }
        activity.pick(R.id.open_time_container, "")
        waitFor("a time chosen") { book.bookViewModel.openTime.value != null }
        // The chosen time is captured here because its providerId is the provider the booking must
        // go to.
        val openTime = book.bookViewModel.openTime.value!!

        assertFalse(activity.shown(R.id.submit_button))             // the end time comes first
        activity.pick(R.id.end_time_container, "")
        waitFor("an end time chosen") { book.bookViewModel.endTime.value != null }
        // The end time is taken from the date-time of the chosen end slot.
        val end = book.bookViewModel.endTime.value!!.date
        waitFor("the custom fields") { activity.findViewById<android.view.ViewGroup>(R.id.custom_fields_container).childCount == 2 }
        // Any text satisfies the required first answer.
        activity.findViewById<android.view.ViewGroup>(R.id.custom_fields_container).getChildAt(0).findViewById<EditText>(R.id.answer).setText("-")
        activity.findViewById<View>(R.id.submit_button).performClick()

        activity.waitForDestination(R.id.bookingListFragment)
        val made = server.store.bookings.values.single()
        assertEquals(openTime.providerId, made.providerId)
        // The booking stores its end as minutes since midnight, so 14:30 is expected as 14 * 60 +
        // 30 = 870.
        assertEquals(end.hour * 60 + end.minute, made.end)
    }

    @Test
    fun theLastBookingsServiceIsPreselectedAtItsLocationAndAnEarlierLocationsServicesAreGone() {
        // An earlier booking by user 2, three days ahead at 10:00, for service 102. Its location
        // comes from that service.
        booked(2, java.time.LocalDate.now().plusDays(3), "10:00", serviceId = 102)
        signIn("client@example.com", "client1234")
        val activity = start()
        val book = activity.openBookingScreen()
        // The last booking's form data must be loaded before any location is picked, or nothing
        // could be preselected.
        waitFor("the last booking") { book.bookViewModel.lastBookingFormData.value != null }
        activity.pick(R.id.location_container, "Dalmerix Studio / Uptown")
        // Uptown is visited first and its service 201 must be listed, so the switch back shows
        // that the list is replaced.
        waitFor("uptown's services") { book.bookViewModel.services.value.orEmpty().any { it.id == 201 } }
        activity.pick(R.id.location_container, "Dalmerix Studio / Downtown")
        // Returning to Downtown, where service 102 was last booked, preselects it.
        waitFor("Colour preselected") { book.bookViewModel.service.value?.id == 102 }
        assertEquals("Colour", activity.findViewById<TextView>(R.id.available_label).text.toString())
        // `choice` opens the service picker without tapping a row, so its contents can be read.
        activity.choice(R.id.service_container, "Haircut")
        val offered = (dialog as com.afollestad.materialdialogs.MaterialDialog).getRecyclerView().rows.flatMap { it.texts() }
        // The list of offered texts doubles as the failure message. No Uptown service such as
        // Massage may remain.
        assertFalse(offered.toString(), offered.any { it.startsWith("Massage") })
    }
}

/*
 * Checks the booking screen's rules for which rows show and what the submit button leads to, using
 * a real BookFragment whose view model values are set by hand. screen() turns off
 * shouldCascadeData, so setting one value does not load the next. It also returns a Downtown copy
 * with custom fields, waiver and payments turned off as the base, and each test adds back only
 * what it checks. The last test also checks that the picker adapters' greyed-out rows leave
 * nothing behind when a row is bound again.
 */
package com.dalmerix.app.client

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.adapters.ChooseLocationAdapter
import com.dalmerix.app.adapters.ChooseProviderAdapter
import com.dalmerix.app.adapters.ChooseServiceAdapter
import com.dalmerix.app.fragments.BookFragment
import com.dalmerix.app.fragments.isMandatoryCustomFieldsFilled
import com.dalmerix.app.fragments.serviceOptionsChoices
import com.dalmerix.app.fragments.updateVisibility
import com.dalmerix.app.models.CustomField
import com.dalmerix.app.models.EndTime
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.Opening
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceDurationType
import com.dalmerix.app.models.ServiceOption
import com.dalmerix.app.models.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDateTime

/** The rules that decide which rows of the booking screen show, and what submit leads to. */
class BookRulesTest : ClientTest() {
    /**
     * Two days ahead at 10:00, so every open time built from it lies in the future.
     */
    private val day = LocalDateTime.now().plusDays(2).withHour(10).withMinute(0)

    /**
     * Only the duration type varies; every other field is fixed.
     */
    private fun service(type: ServiceDurationType = ServiceDurationType.Fixed) =
        Service(101, false, type, null, false, false, "Haircut", 1, "Stylist", true, null, false, null, null, null)

    /**
     * hasOptions decides whether the service-options row can show.
     */
    private fun provider(hasOptions: Boolean) =
        ServiceProvider(11, "Sam Rivera", null, "$25.00", 60, hasOptions, 1, false, null, null, false, null)

    /**
     * A one-hour slot whose two flags drive the payment screen.
     */
    private fun openTime(paymentRequired: Boolean = false, agreementRequired: Boolean = false) =
        OpenTime(day, day.plusHours(1), "$25.00", paymentRequired, 11, null, agreementRequired)

    /** The booking screen with its data cascade off, so the rules see only what is set here. */
    private fun MainActivity.screen(): Pair<BookFragment, Location> {
        val book = openBookingScreen()
        // Both locations must have loaded before the cascade is turned off, or a later load could
        // overwrite the values set here.
        waitFor("my locations") { book.bookViewModel.locations.value?.size == 2 }
        book.bookViewModel.shouldCascadeData.value = false
        return book to book.bookViewModel.locations.value!!.first { it.id == 1 }
            .copy(hasCustomFields = false, waiver = null, isPaymentsEnabled = false)
    }

    /**
     * The rows in screen order, with hidden ones dropped, are named by their resource entry names
     * so a failed check is readable.
     */
    private fun MainActivity.rows() = listOf(
        R.id.service_container, R.id.provider_container, R.id.service_options_container, R.id.opening_container,
        R.id.open_time_container, R.id.end_time_container, R.id.waiver_container, R.id.custom_fields_container, R.id.submit_button
    ).filter { shown(it) }.map { resources.getResourceEntryName(it) }

    @Test
    fun rowsShowInOrderAsTheirPrerequisitesAreMet() {
        signIn("client@example.com", "client1234")
        val activity = start()
        val (book, downtown) = activity.screen()
        val vm = book.bookViewModel
        // Before a location is set, no row shows.
        assertEquals(emptyList<String>(), activity.rows())

        // Where providers can't be chosen, the opening row follows the service directly.
        vm.location.value = downtown.copy(canSelectProviders = false)
        assertEquals(listOf("service_container"), activity.rows())
        vm.service.value = service()
        assertEquals(listOf("service_container", "opening_container"), activity.rows())   // no provider to pick

        vm.location.value = downtown
        // With provider choice allowed again, the opening waits for a provider.
        assertEquals(listOf("service_container", "provider_container"), activity.rows())
        vm.provider.value = provider(hasOptions = true)
        assertEquals(listOf("service_container", "provider_container", "service_options_container"), activity.rows())
        // The opening row also needs the service options to have been seen.
        vm.hasSeenServiceOptions.value = true
        vm.opening.value = Opening(day, true, false, false, null)
        vm.openTime.value = openTime()
        // For a fixed duration there is no end-time row, and submit follows the open time.
        assertEquals(listOf("service_container", "provider_container", "service_options_container", "opening_container", "open_time_container", "submit_button"), activity.rows())

        // A variable duration adds the end-time row and holds back submit until an end time is
        // set.
        vm.service.value = service(ServiceDurationType.Variable)
        assertTrue("end_time_container" in activity.rows())
        assertFalse("submit_button" in activity.rows())
        vm.endTime.value = EndTime(day.plusMinutes(90), 11)
        assertTrue("submit_button" in activity.rows())

        // A waiver adds its row, and custom fields stay hidden until the waiver is accepted.
        vm.location.value = downtown.copy(waiver = "Be kind.", hasCustomFields = true)
        assertTrue("waiver_container" in activity.rows())
        assertFalse("custom_fields_container" in activity.rows())
        assertFalse("submit_button" in activity.rows())
        vm.waiver.value = true
        assertTrue("custom_fields_container" in activity.rows())
        assertTrue("submit_button" in activity.rows())

        // Only required questions must be answered, and only a non-empty answer counts.
        vm.customFields.value = listOf(CustomField(1, true, true, "Why?", "text"), CustomField(2, false, true, "How?", "text"))
        // Only the optional field 2 is answered, so the required field 1 is still open.
        vm.customFieldAnswers.value = hashMapOf(2 to "A friend")
        book.updateVisibility()
        assertFalse(book.isMandatoryCustomFieldsFilled)
        assertFalse("submit_button" in activity.rows())
        // Editing the map inside the LiveData does not notify observers, so the flag is read
        // directly here and updateVisibility is called by hand after the next edit.
        vm.customFieldAnswers.value!![1] = ""
        assertFalse(book.isMandatoryCustomFieldsFilled)
        vm.customFieldAnswers.value!![1] = "Curious"
        book.updateVisibility()
        assertTrue("submit_button" in activity.rows())
    }

    @Test
    fun thePaymentsScreenFollowsOnlyWhereTheLocationTakesPaymentsAndTheTimeAsksForIt() {
        signIn("client@example.com", "client1234")
        val activity = start()
        val (book, downtown) = activity.screen()
        val vm = book.bookViewModel
        vm.service.value = service()
        val submit = activity.findViewById<TextView>(R.id.submit_button)
        // Sets the location and open time, then reads the submit label they lead to.
        fun submitAfter(location: Location, openTime: OpenTime): String {
            vm.location.value = location
            vm.openTime.value = openTime
            return submit.text.toString()
        }
        val bookNow = activity.getString(R.string.book_submit_title)
        val next = activity.getString(R.string.book_submit_next)
        val paying = downtown.copy(isPaymentsEnabled = true, isPaymentsOptional = false)

        // A location without payments books at once, even when the time asks for payment and an
        // agreement.
        assertEquals(bookNow, submitAfter(downtown, openTime(paymentRequired = true, agreementRequired = true)))
        // A paying location books at once when payment is required but the time asks for neither
        // payment nor agreement.
        assertEquals(bookNow, submitAfter(paying, openTime()))
        assertEquals(next, submitAfter(paying, openTime(paymentRequired = true)))
        assertEquals(next, submitAfter(paying, openTime(agreementRequired = true)))
        // Optional payments lead to the next screen even when the time asks for nothing.
        assertEquals(next, submitAfter(paying.copy(isPaymentsOptional = true), openTime()))
    }

    @Test
    fun pickerRowsShowWhatTheLocationAndTheirOwnStateAllow() {
        signIn("client@example.com", "client1234")
        val activity = start()
        val (book, downtown) = activity.screen()
        val vm = book.bookViewModel

        // Cost hidden, duration shown: an option's title gives its duration alone.
        vm.location.value = downtown.copy(isCostHidden = true, isDurationHidden = false)
        vm.serviceOptions.value = listOf(ServiceOption(1001, "Beard trim", "$5.00", null, null, 500, 15))
        // With the cost hidden, the title is the name and, on a new line, the minutes string with
        // 15 in place of %d.
        assertEquals(listOf("Beard trim\n" + activity.getString(R.string.time_abbreviated_minutes).replace("%d", "15")), book.serviceOptionsChoices())

        // A row first bound to a greyed-out choice, then to a choosable one, looks like a fresh choosable row.
        val parent = FrameLayout(activity)
        @Suppress("UNCHECKED_CAST")
        fun RecyclerView.Adapter<*>.colours(vararg positions: Int): List<Int> {
            val adapter = this as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = adapter.createViewHolder(parent, getItemViewType(positions.last()))
            positions.forEach { adapter.bindViewHolder(holder, it) }
            return holder.itemView.textViews().map { it.currentTextColor }
        }
        val nav = book.findNavController()
        val adapters = listOf(
            ChooseLocationAdapter(listOf(downtown.copy(isOnline = false), downtown)) {},
            ChooseProviderAdapter(nav, null, listOf(provider(false).copy(isWalkInOnly = true), provider(false)), downtown) {},
            ChooseServiceAdapter(nav, null, listOf(service().copy(isAvailable = false), service()).map { ChooseServiceAdapter.ServiceRow(it) }) {}
        )
        // The colours after binding only row 1 must equal those after binding row 0 then row 1.
        assertEquals(adapters.map { it.colours(1) }, adapters.map { it.colours(0, 1) })
    }

    /**
     * Collects the TextViews depth-first in child order, so colour lists compare position by
     * position.
     */
    private fun View.textViews(): List<TextView> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).textViews() } else listOfNotNull(this as? TextView)
}

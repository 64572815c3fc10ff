/*
 * Tests the day picker on the booking screen: loading more days, starting from a chosen date, and
 * joining or leaving the wait list of a full day. A helper fills Downtown, Haircut and Sam Rivera,
 * passes the options row and opens the day dialog. Further helpers read that dialog's rows, split
 * into day rows and footer buttons. The first and last loaded days come from the view model's
 * openings, which are compared with dates relative to today.
 */
package com.dalmerix.app.client

import android.view.View
import android.widget.TextView
import com.afollestad.date.DatePicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.fragments.BookFragment
import com.dalmerix.stubserver.Hours
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate
import java.util.Calendar

class DayTest : ClientTest() {
    /** Downtown, a haircut with Sam, options seen: the day picker is next. */
    private fun MainActivity.upToTheDay(): BookFragment {
        val book = openBookingScreen()
        pick(R.id.location_container, "Dalmerix Studio / Downtown")
        waitFor("downtown chosen") { book.bookViewModel.location.value?.id == 1 }
        pick(R.id.service_container, "Haircut")
        waitFor("haircut chosen") { book.bookViewModel.service.value?.id == 101 }
        pick(R.id.provider_container, "Sam Rivera")
        waitFor("Sam chosen") { book.bookViewModel.provider.value?.id == 11 }
        // The options row is opened and closed with Done, choosing nothing, because the day row
        // stays hidden until the options have been seen.
        findViewById<View>(R.id.service_options_container).performClick()
        waitForDialog(getString(R.string.book_choose_service_options_title)).click(getString(R.string.dialogs_done))
        waitFor("the day row") { shown(R.id.opening_container) }
        // Tapping the day row opens the fragment's openings dialog, which the row helpers below
        // read.
        findViewById<View>(R.id.opening_container).performClick()
        return book
    }

    private val BookFragment.days: List<View>
        get() = openingDialog!!.getRecyclerView().rows.filter { it.findViewById<View>(R.id.date_label) != null }

    private fun BookFragment.footer(button: Int): View =
        openingDialog!!.getRecyclerView().rows.mapNotNull { it.findViewById<View>(button) }.single()

    private val BookFragment.firstDay get() = bookViewModel.openings.value!!.first().date.toLocalDate()
    private val BookFragment.lastDay get() = bookViewModel.openings.value!!.last().date.toLocalDate()

    private val View.datePicker: DatePicker?
        get() = this as? DatePicker ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).datePicker } }

    @Test
    fun moreDaysLoadAndTheDaysCanStartFromADate() {
        signIn("client@example.com", "client1234")
        val activity = start()
        val book = activity.upToTheDay()
        waitFor("a week of days") { book.bookViewModel.isFetchingOpenings.value == false && book.days.isNotEmpty() }
        val shown = book.days.size
        // The first load ends before a week from today.
        assertTrue(book.lastDay < LocalDate.now().plusDays(7))

        book.footer(R.id.load_more_days_button).performClick()
        waitFor("another week") { book.days.size > shown }
        // "Load more" extends the openings to at least a week ahead.
        assertTrue(book.lastDay >= LocalDate.now().plusDays(7))

        book.footer(R.id.start_from_button).performClick()
        val from = LocalDate.now().plusDays(30)
        waitFor("the date picker") { dialog?.window?.decorView?.datePicker != null }
        val picker = dialog as MaterialDialog
        // Calendar months start at 0, so java.time's month is reduced by one.
        picker.window!!.decorView.datePicker!!.setDate(Calendar.getInstance().apply { set(from.year, from.monthValue - 1, from.dayOfMonth) })
        picker.getActionButton(WhichButton.POSITIVE).performClick()
        // The openings are refetched, and the wait ends only when fetching is done and the first
        // day is on or after the chosen date.
        waitFor("days from the date") { book.bookViewModel.isFetchingOpenings.value == false && book.firstDay >= from }
        // The new range again covers less than a week, counted from the chosen date.
        assertTrue(book.lastDay < from.plusDays(7))
    }

    @Test
    fun aFullDayIsShownOnRequestAndItsWaitListJoinedAndLeft() {
        // Sam works one hour a day, and tomorrow's hour is booked by someone else.
        server.store.provider(11)!!.hours = listOf(Hours((1..7).toList(), "09:00", "10:00"))
        val tomorrow = java.time.LocalDate.now().plusDays(1)
        // User 3 books tomorrow's only hour with the default haircut, so tomorrow is full for user
        // 2.
        booked(3, tomorrow, "09:00")
        signIn("client@example.com", "client1234")
        val activity = start()
        val book = activity.upToTheDay()
        waitFor("the days") { book.bookViewModel.isFetchingOpenings.value == false && book.days.isNotEmpty() }
        // Rows are looked up again on each call because the dialog rebuilds them. A full day is
        // recognised by its visible wait-list label.
        val tomorrowLabel = { book.days.find { it.findViewById<TextView>(R.id.wait_list_label).visibility == View.VISIBLE } }
        assertEquals(null, tomorrowLabel())                      // full days are hidden at first

        book.footer(R.id.toggle_full_days_button).performClick()
        waitFor("the full day") { tomorrowLabel() != null }
        assertEquals(activity.getString(R.string.book_rows_opening_wait_list_join), (tomorrowLabel()!!.findViewById<TextView>(R.id.wait_list_label)).text.toString())
        tomorrowLabel()!!.performClick()
        waitForDialog(activity.getString(R.string.book_wait_list_join_title)).click(activity.getString(R.string.book_wait_list_join_yes))
        // Exactly one wait-list entry must exist, for user 2, tomorrow, with Sam.
        waitFor("on the wait list") { server.store.waitList.singleOrNull()?.let { it.userId == 2 && it.date == tomorrow && it.providerId == 11 } == true }
        // After joining, the same label offers to leave.
        waitFor("the leave label") { tomorrowLabel()?.findViewById<TextView>(R.id.wait_list_label)?.text.toString() == activity.getString(R.string.book_rows_opening_wait_list_leave) }

        tomorrowLabel()!!.performClick()
        waitForDialog(activity.getString(R.string.book_wait_list_leave_title)).click(activity.getString(R.string.book_wait_list_leave_yes))
        // Leaving removes the entry from the store, and the label offers to join again.
        waitFor("off the wait list") { server.store.waitList.isEmpty() }
        waitFor("the join label again") { tomorrowLabel()?.findViewById<TextView>(R.id.wait_list_label)?.text.toString() == activity.getString(R.string.book_rows_opening_wait_list_join) }
    }
}

package com.dalmerix.app.client

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.dalmerix.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class RemoveLocationTest : ClientTest() {
    /** A finger drawn leftwards from the right end of the row, most of the list's width. */
    private fun RecyclerView.swipeLeft(row: View) {
        // The touch starts 5 px in from the row's right edge, at its vertical middle, so the whole
        // drag runs leftwards across the row.
        val x = row.right - 5f
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, dx: Float, t: Long) {
            // Every event shares the same down time, and each event's time is start plus t. A
            // positive dx moves the finger left of the starting x.
            val event = MotionEvent.obtain(start, start + t, action, x - dx, y, 0)
            dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0f, 0)
        // Ten moves of 8% of the list width each, 10 ms apart: for a 1000 px wide list the finger
        // sits 80, 160, … 800 px left of where it started.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, width * 0.08f * i, i * 10L)
        // The finger lifts at 80% of the width, the same spot as the last move, so the release
        // adds no further travel.
        send(MotionEvent.ACTION_UP, width * 0.8f, 110)
        // Idling the main looper for two seconds of simulated time lets the swipe's animation and
        // the work it sets off finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private val RecyclerView.names get() = rows.map { it.findViewById<TextView>(R.id.name_label).text.toString() }

    @Test
    fun swipingALocationInThePickerRemovesItFromMyAccount() {
        signIn("client@example.com", "client1234")
        val activity = start()
        activity.waitForDestination(R.id.bookingListFragment)
        activity.fragment.requireView().findViewById<View>(R.id.fab).performClick()
        activity.waitForDestination(R.id.bookFragment)
        activity.fragment.requireView().findViewById<View>(R.id.location_container).performClick()
        val list = (waitForDialog(activity.getString(R.string.book_choose_location_title)) as MaterialDialog).getRecyclerView()
        // The rows are read only after both are bound, so the order check below sees the whole
        // list.
        waitFor("both locations") { list.rows.size == 2 }
        assertEquals(listOf("Dalmerix Studio / Downtown", "Dalmerix Studio / Uptown"), list.names)

        list.swipeLeft(list.rows[0])
        // The store is checked before the picker because a change to the stored user does not by
        // itself mean the dialog's list has refreshed. Stored user 2 must be left with location 2
        // alone.
        waitFor("downtown removed") { server.store.users[2]!!.locations == listOf(2) }
        waitFor("one location left in the picker") { list.rows.size == 1 }
        assertEquals(listOf("Dalmerix Studio / Uptown"), list.names)
    }
}

package com.dalmerix.app.client

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.AppTest
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.stubserver.Booking
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The client's screens: what the current screen is, its list rows, and bookings already on the server. */
abstract class ClientTest : AppTest() {
    val MainActivity.fragment: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

    /** The rows a list shows once laid out. */
    val RecyclerView.rows: List<View>
        get() {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight.coerceAtLeast(1920))
            return (0 until childCount).map { getChildAt(it) }
        }

    /** The dialog shown last, if it is still showing. */
    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Every text a view shows, its children's too. */
    fun View.texts(): List<String> = when (this) {
        is TextView -> if (visibility == View.VISIBLE) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /** Waits for a dialog showing [text]. */
    fun waitForDialog(text: String): Dialog {
        waitFor("a dialog saying \"$text\"") { dialog?.window?.decorView?.texts()?.contains(text) == true }
        return dialog!!
    }

    fun Dialog.click(text: String) = window!!.decorView.withText(text)!!.performClick()

    /** A booking made earlier, straight into the server's records. */
    fun booked(userId: Int, date: LocalDate, start: String, serviceId: Int = 101, providerId: Int = 11): Booking {
        val store = server.store
        val minutes = start.substringBefore(':').toInt() * 60 + start.substringAfter(':').toInt()
        val service = store.service(serviceId)!!
        return Booking(
            store.newId(), userId, service.locationId, serviceId, providerId, date, minutes, minutes + service.duration,
            null, emptyList(), emptyMap(), "approved", userId, "test", service.costCents, false, false, false, false, 24, 50
        ).also { store.bookings[it.id] = it }
    }
}

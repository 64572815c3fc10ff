/*
 * Shows Material snackbars anchored to the passed view, or to defaultView when none is passed.
 * With neither, every method returns without showing anything. Plain success and error messages
 * stay for LONGER milliseconds. The booking confirmation adds a success background, white text and
 * an action that calls the callback, and it stays for LONGEST milliseconds.
 */
package com.dalmerix.app.utils

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.dalmerix.app.R
import com.dalmerix.app.models.Booking

class SnackbarMessage(val context: Context) {

    companion object {
        /**
         * Durations in milliseconds, assigned after make() and replacing LENGTH_LONG.
         */
        const val LONGER = 5000
        const val LONGEST = 10000
    }

    var defaultView: View? = null

    fun successfulBookingByClient(
        booking: Booking,
        view: View? = null,
        callback: () -> Unit
    ) {
        // Returns before the message is built, so startsAt is not formatted when no snackbar can
        // appear.
        if (view == null && defaultView == null) return

        // Each "%@" is replaced in order by the user's first name, the provider name, the 12h
        // start time and the date sentence. The !! throws if startsAt is null.
        successSnackbarWithAction(
            message = context.getString(R.string.book_summary)
                .replaceFirst("%@", booking.user.firstName)
                .replaceFirst("%@", booking.provider.name)
                .replaceFirst("%@", DalmerixDate.string(booking.startsAt, DalmerixDateOutputFormat.Time12h)!!)
                .replaceFirst("%@", DalmerixDate.string(booking.startsAt, DalmerixDateOutputFormat.DateSentence)!!),
            view = view,
            callback = callback
        )
    }

    private fun successSnackbarWithAction(
        message: String,
        view: View? = null,
        callback: () -> Unit
    ) {
        val v = view ?: defaultView ?: return

        val sb = Snackbar.make(v, message, Snackbar.LENGTH_LONG)
        sb.swipeAnyDirectionToDismiss()
        sb.duration = LONGEST
        sb.view.setBackgroundColor(context.getColor(R.color.successText))
        sb.setTextColor(context.getColor(R.color.white))
        sb.setActionTextColor(context.getColor(R.color.white))
        sb.setAction(R.string.book_complete_view) {
            callback.invoke()
        }

        sb.show()
    }

    fun success(@StringRes resId: Int, view: View? = null) =
        success(context.getString(resId), view)

    fun success(
        message: String,
        view: View? = null
    ) {
        val v = view ?: defaultView ?: return

        val sb = Snackbar.make(v, message, Snackbar.LENGTH_LONG)
        sb.swipeAnyDirectionToDismiss()
        sb.duration = LONGER
        sb.show()
    }

    fun error(@StringRes resId: Int, view: View? = null) =
        error(context.getString(resId), view)

    /**
     * Behaves the same as success, with no different styling.
     */
    fun error(
        message: String,
        view: View? = null
    ) {
        val v = view ?: defaultView ?: return

        val sb = Snackbar.make(v, message, Snackbar.LENGTH_LONG)
        sb.swipeAnyDirectionToDismiss()
        sb.duration = LONGER
        sb.show()
    }
}

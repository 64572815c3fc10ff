/*
 * Builds the navigation requests from the booking list screen: one carrying a booking id, one
 * carrying an optional new-booking notification model, and one with no arguments. Callers reach
 * them only through the companion functions, because the constructor and the data classes are
 * private.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmerix.app.R
import com.dalmerix.app.models.PushNotificationNewBooking
import java.io.Serializable

class BookingListFragmentDirections private constructor() {
  private data class ActionBookingListToBook(
    val pushNotificationNewBooking: PushNotificationNewBooking?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionBookingListToBook

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The class is tested rather than the value, so a null notification is still written under
        // its key, as a Parcelable entry when the class is Parcelable. An unsupported class fails
        // only when getArguments is called.
        if (Parcelable::class.java.isAssignableFrom(PushNotificationNewBooking::class.java)) {
          result.putParcelable("pushNotificationNewBooking", this.pushNotificationNewBooking as
              Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PushNotificationNewBooking::class.java)
            ) {
          result.putSerializable("pushNotificationNewBooking", this.pushNotificationNewBooking as
              Serializable?)
        } else {
          throw UnsupportedOperationException(PushNotificationNewBooking::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionBookingListToBookingDetails(
    val bookingId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionBookingListToBookingDetails

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A primitive Int has no null case, so this Bundle always holds exactly this one key.
        result.putInt("bookingId", this.bookingId)
        return result
      }
  }

  companion object {
    fun actionBookingListToBookingDetails(bookingId: Int): NavDirections =
        ActionBookingListToBookingDetails(bookingId)

    fun actionBookingListToBook(pushNotificationNewBooking: PushNotificationNewBooking?):
        NavDirections = ActionBookingListToBook(pushNotificationNewBooking)

    /**
     * ActionOnlyNavDirections carries only the action id and supplies an empty argument Bundle.
     */
    fun actionBookingListToAddLocation(): NavDirections =
        ActionOnlyNavDirections(R.id.actionBookingListToAddLocation)
  }
}

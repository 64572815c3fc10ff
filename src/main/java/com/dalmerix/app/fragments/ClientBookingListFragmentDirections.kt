/*
 * Builds the navigation action from the booking list to booking details. The companion factory
 * wraps a booking id in a private NavDirections whose action id is
 * R.id.actionBookingListToBookingDetails and whose arguments hold that id under "bookingId".
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalmerix.app.R

public class ClientBookingListFragmentDirections private constructor() {
  private data class ActionBookingListToBookingDetails(
    public val bookingId: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.actionBookingListToBookingDetails

    /**
     * A fresh Bundle is built on each call.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("bookingId", this.bookingId)
        return result
      }
  }

  public companion object {
    public fun actionBookingListToBookingDetails(bookingId: Int): NavDirections =
        ActionBookingListToBookingDetails(bookingId)
  }
}

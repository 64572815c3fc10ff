/*
 * Builds the navigation actions that leave the schedule screen, each pairing an action id with the
 * argument bundle its target reads. Callers go through the companion factories, and the data
 * classes stay private, so only the NavDirections interface is seen outside.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmerix.app.R
import com.dalmerix.app.models.Location
import java.io.Serializable

class ScheduleFragmentDirections private constructor() {
  private data class ActionScheduleToBookingDetails(
    val bookingId: Int,
    val locationId: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionScheduleToBookingDetails

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("bookingId", this.bookingId)
      // locationId defaults to 0, and ScheduleFragment also passes 0 when no location is selected,
      // so the target always finds the key.
      result.putInt("locationId", this.locationId)
      return result
    }
  }

  private data class ActionScheduleToGroupBookingDetails(
    val bookingId: Int,
    val location: Location
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionScheduleToGroupBookingDetails

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("bookingId", this.bookingId)
      // The check runs on each call: Parcelable is tried first, then Serializable, and a Location
      // that is neither makes building the bundle throw, so navigation fails.
      if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
        result.putParcelable("location", this.location as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
        result.putSerializable("location", this.location as Serializable)
      } else {
        throw UnsupportedOperationException(Location::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionScheduleToBookingDetails(bookingId: Int, locationId: Int = 0): NavDirections =
        ActionScheduleToBookingDetails(bookingId, locationId)

    fun actionScheduleToGroupBookingDetails(bookingId: Int, location: Location): NavDirections =
        ActionScheduleToGroupBookingDetails(bookingId, location)

    /**
     * This carries no arguments, so ScheduleFragment navigates by the action id with its own
     * bundle of location, date and provider instead.
     */
    fun actionScheduleToBook(): NavDirections = ActionOnlyNavDirections(R.id.actionScheduleToBook)
  }
}

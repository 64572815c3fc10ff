/*
 * Builds the one navigation request that leaves the client profile. The companion factory wraps
 * userId, locationId and includeNoShows in a private data class, which reports the booking-list
 * action id and writes all three as primitives into a Bundle.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalmerix.app.R

class ClientProfileFragmentDirections private constructor() {
  private data class ActionClientProfileToClientBookingList(
    val userId: Int,
    val locationId: Int,
    val includeNoShows: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionClientProfileToClientBookingList

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("userId", this.userId)
        result.putInt("locationId", this.locationId)
        result.putBoolean("includeNoShows", this.includeNoShows)
        return result
      }
  }

  companion object {
    fun actionClientProfileToClientBookingList(
      userId: Int,
      locationId: Int,
      includeNoShows: Boolean
    ): NavDirections = ActionClientProfileToClientBookingList(userId, locationId, includeNoShows)
  }
}

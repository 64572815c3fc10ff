/*
 * Carries three required navigation arguments for a booking-list screen: a user id, a location id
 * and a flag for including no-shows. The values are written to a Bundle or a SavedStateHandle
 * under the keys "userId", "locationId" and "includeNoShows", and the companion factories read
 * them back under those same keys. Every reader throws IllegalArgumentException when a key is
 * absent, so callers must supply all three values, since none has a default.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ClientBookingListFragmentArgs(
  public val userId: Int,
  public val locationId: Int,
  public val includeNoShows: Boolean
) : NavArgs {
  /**
   * The keys match those read by fromBundle, so a round trip keeps the values: for example, (7, 3,
   * true) comes back as (7, 3, true).
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("userId", this.userId)
    result.putInt("locationId", this.locationId)
    result.putBoolean("includeNoShows", this.includeNoShows)
    return result
  }

  /**
   * This is the SavedStateHandle counterpart of toBundle and uses the same keys, so
   * fromSavedStateHandle can read the result back.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userId", this.userId)
    result.set("locationId", this.locationId)
    result.set("includeNoShows", this.includeNoShows)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ClientBookingListFragmentArgs {
      bundle.setClassLoader(ClientBookingListFragmentArgs::class.java.getClassLoader())
      val __userId : Int
      // Presence is checked first because getInt returns 0 for a missing key, which could not be
      // told apart from a real id of 0.
      if (bundle.containsKey("userId")) {
        __userId = bundle.getInt("userId")
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      val __locationId : Int
      if (bundle.containsKey("locationId")) {
        __locationId = bundle.getInt("locationId")
      } else {
        throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
      }
      val __includeNoShows : Boolean
      // This is checked for the same reason: getBoolean returns false for a missing key, which
      // looks like a deliberate choice to exclude no-shows.
      if (bundle.containsKey("includeNoShows")) {
        __includeNoShows = bundle.getBoolean("includeNoShows")
      } else {
        throw IllegalArgumentException("Required argument \"includeNoShows\" is missing and does not have an android:defaultValue")
      }
      return ClientBookingListFragmentArgs(__userId, __locationId, __includeNoShows)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ClientBookingListFragmentArgs {
      // Values from the handle are nullable because a key can be present with an explicit null.
      // That case gets its own error, separate from the missing-key error.
      val __userId : Int?
      if (savedStateHandle.contains("userId")) {
        __userId = savedStateHandle["userId"]
        if (__userId == null) {
          throw IllegalArgumentException("Argument \"userId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      val __locationId : Int?
      if (savedStateHandle.contains("locationId")) {
        __locationId = savedStateHandle["locationId"]
        if (__locationId == null) {
          throw IllegalArgumentException("Argument \"locationId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
      }
      val __includeNoShows : Boolean?
      if (savedStateHandle.contains("includeNoShows")) {
        __includeNoShows = savedStateHandle["includeNoShows"]
        if (__includeNoShows == null) {
          throw IllegalArgumentException("Argument \"includeNoShows\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"includeNoShows\" is missing and does not have an android:defaultValue")
      }
      return ClientBookingListFragmentArgs(__userId, __locationId, __includeNoShows)
    }
  }
}

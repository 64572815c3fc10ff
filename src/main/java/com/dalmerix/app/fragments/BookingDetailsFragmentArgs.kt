/*
 * Carries the single required booking id into and out of a Bundle or SavedStateHandle under the
 * key "bookingId"; the companion readers are the inverse of toBundle and toSavedStateHandle and
 * must use the same key string.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class BookingDetailsFragmentArgs(
  public val bookingId: Int,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("bookingId", this.bookingId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("bookingId", this.bookingId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BookingDetailsFragmentArgs {
      bundle.classLoader = BookingDetailsFragmentArgs::class.java.classLoader
      val __bookingId : Int
      // An absent key throws rather than defaulting, because there is no fallback value for
      // bookingId.
      if (bundle.containsKey("bookingId")) {
        __bookingId = bundle.getInt("bookingId")
      } else {
        throw IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue")
      }
      return BookingDetailsFragmentArgs(__bookingId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BookingDetailsFragmentArgs {
      val __bookingId : Int?
      if (savedStateHandle.contains("bookingId")) {
        __bookingId = savedStateHandle["bookingId"]
        // A key that is present but maps to null is rejected too, since bookingId is a non-null
        // Int.
        if (__bookingId == null) {
          throw IllegalArgumentException("Argument \"bookingId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue")
      }
      return BookingDetailsFragmentArgs(__bookingId)
    }
  }
}

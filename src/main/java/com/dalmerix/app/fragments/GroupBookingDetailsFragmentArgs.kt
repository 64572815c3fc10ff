/*
 * Holds the two arguments of the group booking details screen, a booking id and a Location, and
 * moves them into and out of a Bundle or a SavedStateHandle under the keys "bookingId" and
 * "location". The to-methods write both values. The companion's from-methods check that each key
 * is present and that location is not null, throwing IllegalArgumentException otherwise. Location
 * is stored as Parcelable when its class implements Parcelable, otherwise as Serializable,
 * otherwise an UnsupportedOperationException is thrown.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dalmerix.app.models.Location
import java.io.Serializable

/**
 * Both fields are non-null, so every path that builds this class must first reject a missing or
 * null location.
 */
data class GroupBookingDetailsFragmentArgs(
  val bookingId: Int,
  val location: Location
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("bookingId", this.bookingId)
    // Parcelable is tested before Serializable, so a Location that implements both is always
    // written as Parcelable. The test runs on the declared class at each call.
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

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // The Int is stored boxed; fromSavedStateHandle reads it back as Int? and rejects null.
    result.set("bookingId", this.bookingId)
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("location", this.location as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("location", this.location as Serializable)
    } else {
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GroupBookingDetailsFragmentArgs {
      // Setting this class's loader lets the Bundle find the Location class when it unparcels the
      // value.
      bundle.setClassLoader(GroupBookingDetailsFragmentArgs::class.java.classLoader)
      val __bookingId : Int
      if (bundle.containsKey("bookingId")) {
        // getInt returns 0 for an absent key, so containsKey is what tells a missing id apart from
        // a real id of 0.
        __bookingId = bundle.getInt("bookingId")
      } else {
        throw IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue")
      }
      val __location : Location?
      if (bundle.containsKey("location")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          // get returns the stored object whichever put method wrote it. The nullable cast keeps a
          // stored null so the check below can report it.
          __location = bundle.get("location") as Location?
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null, for example after putParcelable("location", null),
        // is rejected here.
        if (__location == null) {
          throw IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      return GroupBookingDetailsFragmentArgs(__bookingId, __location)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        GroupBookingDetailsFragmentArgs {
      val __bookingId : Int?
      if (savedStateHandle.contains("bookingId")) {
        // The indexed get is typed by the declared Int?, so a stored null reaches the null check
        // instead of being unboxed.
        __bookingId = savedStateHandle["bookingId"]
        if (__bookingId == null) {
          throw IllegalArgumentException("Argument \"bookingId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue")
      }
      val __location : Location?
      if (savedStateHandle.contains("location")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          __location = savedStateHandle["location"]
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__location == null) {
          throw IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      // After the null checks, both nullable locals are smart-cast to non-null for the
      // constructor.
      return GroupBookingDetailsFragmentArgs(__bookingId, __location)
    }
  }
}

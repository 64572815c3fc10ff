/*
 * Builds the NavDirections for the two actions that leave the group booking details screen. One
 * goes to booking details with two Ints; the other goes to booking with a location, a date, a
 * provider, an optional service and a group booking. Callers get instances only through the
 * companion factories. Each private data class pairs a fixed R.id action with a getArguments that
 * fills a new Bundle keyed by the parameter names. Object arguments are written as Parcelable when
 * possible, otherwise as Serializable, otherwise getArguments throws
 * UnsupportedOperationException.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalmerix.app.R
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceProvider
import java.io.Serializable
import org.threeten.bp.LocalDateTime

/**
 * The private constructor leaves the class usable only through its companion.
 */
class GroupBookingDetailsFragmentDirections private constructor() {
  /**
   * Being a data class, two directions with the same bookingId and locationId compare equal.
   */
  private data class ActionGroupBookingDetailsToBookingDetails(
    val bookingId: Int,
    val locationId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionGroupBookingDetailsToBookingDetails

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("bookingId", this.bookingId)
      result.putInt("locationId", this.locationId)
      return result
    }
  }

  private data class ActionGroupBookingDetailsToBook(
    val location: Location,
    val date: LocalDateTime,
    val provider: ServiceProvider,
    val service: Service?,
    val groupBooking: GroupBooking
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionGroupBookingDetailsToBook

    /**
     * The type checks run on each call here, not in the factory, so an unsupported class fails
     * only once the arguments are requested.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
        result.putParcelable("location", this.location as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
        result.putSerializable("location", this.location as Serializable)
      } else {
        throw UnsupportedOperationException(Location::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // threetenbp's LocalDateTime implements Serializable, so date takes the Serializable branch.
      if (Parcelable::class.java.isAssignableFrom(LocalDateTime::class.java)) {
        result.putParcelable("date", this.date as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LocalDateTime::class.java)) {
        result.putSerializable("date", this.date as Serializable)
      } else {
        throw UnsupportedOperationException(LocalDateTime::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(ServiceProvider::class.java)) {
        result.putParcelable("provider", this.provider as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ServiceProvider::class.java)) {
        result.putSerializable("provider", this.provider as Serializable)
      } else {
        throw UnsupportedOperationException(ServiceProvider::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // service may be null. The nullable casts write a null entry, so the "service" key is
      // present even when no service is given.
      if (Parcelable::class.java.isAssignableFrom(Service::class.java)) {
        result.putParcelable("service", this.service as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Service::class.java)) {
        result.putSerializable("service", this.service as Serializable?)
      } else {
        throw UnsupportedOperationException(Service::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(GroupBooking::class.java)) {
        result.putParcelable("groupBooking", this.groupBooking as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(GroupBooking::class.java)) {
        result.putSerializable("groupBooking", this.groupBooking as Serializable)
      } else {
        throw UnsupportedOperationException(GroupBooking::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    /**
     * Wraps two plain Ints, so getArguments for this action never throws.
     */
    fun actionGroupBookingDetailsToBookingDetails(bookingId: Int, locationId: Int): NavDirections =
        ActionGroupBookingDetailsToBookingDetails(bookingId, locationId)

    /**
     * Only service is nullable; every other argument must be supplied.
     */
    fun actionGroupBookingDetailsToBook(
      location: Location,
      date: LocalDateTime,
      provider: ServiceProvider,
      service: Service?,
      groupBooking: GroupBooking
    ): NavDirections = ActionGroupBookingDetailsToBook(location, date, provider, service,
        groupBooking)
  }
}

/*
 * Builds the navigation requests that leave the booking details screen. Each one pairs a
 * navigation action id with a Bundle of arguments. The constructor and the two data classes are
 * private, so callers get instances only through the companion functions. The resulting
 * NavDirections can then be handed to navigation code, which reads getActionId and getArguments.
 * Each value is written under a fixed string key that the destination must read back with the same
 * name. Nullable model arguments are stored as Parcelable or Serializable, chosen by which
 * interface their class implements when getArguments runs.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalmerix.app.R
import com.dalmerix.app.api.ApiBookingUser
import com.dalmerix.app.models.BookingPriceModification
import com.dalmerix.app.models.SearchUser
import java.io.Serializable

class BookingDetailsFragmentDirections private constructor() {
  private data class ActionBookingDetailsFragmentToApplyPriceModificationFragment(
    val bookingId: Int,
    val priceModification: BookingPriceModification?,
    val currencySymbol: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_bookingDetailsFragment_to_applyPriceModificationFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("bookingId", this.bookingId)
        // The test is on the declared class, not the runtime value, so a null priceModification
        // still takes a branch and is stored as a null entry under its key. Parcelable is tested
        // first, so it wins when the class implements both.
        if (Parcelable::class.java.isAssignableFrom(BookingPriceModification::class.java)) {
          result.putParcelable("priceModification", this.priceModification as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(BookingPriceModification::class.java)) {
          result.putSerializable("priceModification", this.priceModification as Serializable?)
        } else {
          // This is thrown only when getArguments is called, not when the direction object is
          // created.
          throw UnsupportedOperationException(BookingPriceModification::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("currencySymbol", this.currencySymbol)
        return result
      }
  }

  /**
   * As a data class, two instances are equal when locationId and both user references are equal.
   */
  private data class ActionBookingDetailsToClientProfile(
    val locationId: Int,
    val apiBookingUser: ApiBookingUser?,
    val searchUser: SearchUser?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionBookingDetailsToClientProfile

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("locationId", this.locationId)
        if (Parcelable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
          result.putParcelable("apiBookingUser", this.apiBookingUser as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
          result.putSerializable("apiBookingUser", this.apiBookingUser as Serializable?)
        } else {
          throw UnsupportedOperationException(ApiBookingUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Each user type is checked on its own, so one can be stored as Parcelable and the other
        // as Serializable. If this branch throws, the apiBookingUser entry already written is lost
        // with the discarded Bundle.
        if (Parcelable::class.java.isAssignableFrom(SearchUser::class.java)) {
          result.putParcelable("searchUser", this.searchUser as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SearchUser::class.java)) {
          result.putSerializable("searchUser", this.searchUser as Serializable?)
        } else {
          throw UnsupportedOperationException(SearchUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionBookingDetailsToClientProfile(
      locationId: Int,
      apiBookingUser: ApiBookingUser?,
      searchUser: SearchUser?
    ): NavDirections = ActionBookingDetailsToClientProfile(locationId, apiBookingUser, searchUser)

    /**
     * Returns the NavDirections interface, which hides the private class. currencySymbol is
     * non-null, so it is always written as a real string value.
     */
    fun actionBookingDetailsFragmentToApplyPriceModificationFragment(
      bookingId: Int,
      priceModification: BookingPriceModification?,
      currencySymbol: String
    ): NavDirections = ActionBookingDetailsFragmentToApplyPriceModificationFragment(bookingId,
        priceModification, currencySymbol)
  }
}

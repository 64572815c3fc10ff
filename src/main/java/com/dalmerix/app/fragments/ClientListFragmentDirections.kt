/*
 * Builds the navigation requests that leave the client list. Each companion factory wraps its
 * arguments in a private data class: getActionId names the navigation action, and getArguments
 * packs the fields into a new Bundle under fixed string keys. ClientProfileFragmentArgs reads
 * "locationId", "searchUser" and "apiBookingUser" back by the same spellings, so renaming a key
 * here breaks the receiving side. The private constructor leaves the companion functions as the
 * only way in.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalmerix.app.R
import com.dalmerix.app.api.ApiBookingUser
import com.dalmerix.app.models.SearchUser
import java.io.Serializable

class ClientListFragmentDirections private constructor() {
  private data class ActionClientListToCreateClient(
    val locationSlug: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionClientListToCreateClient

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("locationSlug", this.locationSlug)
        return result
      }
  }

  private data class ActionClientListToClientProfile(
    val locationId: Int,
    val searchUser: SearchUser,
    val apiBookingUser: ApiBookingUser?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionClientListToClientProfile

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("locationId", this.locationId)
        // The Bundle writer is chosen from the runtime type of SearchUser. Parcelable is tested
        // first, so a class implementing both interfaces is stored with putParcelable. A class
        // implementing neither makes every call throw.
        if (Parcelable::class.java.isAssignableFrom(SearchUser::class.java)) {
          result.putParcelable("searchUser", this.searchUser as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchUser::class.java)) {
          result.putSerializable("searchUser", this.searchUser as Serializable)
        } else {
          throw UnsupportedOperationException(SearchUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
          // apiBookingUser may be null, and the nullable cast passes null through. The key is
          // still written with a null value, and the reader counts that key as present.
          result.putParcelable("apiBookingUser", this.apiBookingUser as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
          result.putSerializable("apiBookingUser", this.apiBookingUser as Serializable?)
        } else {
          throw UnsupportedOperationException(ApiBookingUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionClientListToCreateClient(locationSlug: String): NavDirections =
        ActionClientListToCreateClient(locationSlug)

    fun actionClientListToClientProfile(
      locationId: Int,
      searchUser: SearchUser,
      apiBookingUser: ApiBookingUser?
    ): NavDirections = ActionClientListToClientProfile(locationId, searchUser, apiBookingUser)
  }
}

/*
 * Carries the client profile screen's three arguments and converts them to and from a Bundle or a
 * SavedStateHandle, using the keys that ClientListFragmentDirections writes. toBundle and
 * toSavedStateHandle pick Parcelable or Serializable storage for each class at runtime, and
 * fromBundle and fromSavedStateHandle read the keys back in turn. All three keys are required on
 * read, even where the value type is nullable. A missing key throws IllegalArgumentException,
 * while a key that is present with a null value yields null.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dalmerix.app.api.ApiBookingUser
import com.dalmerix.app.models.SearchUser
import java.io.Serializable

/**
 * searchUser is nullable here even though the client list action requires one. Being a data class,
 * two instances holding the same three values compare equal.
 */
data class ClientProfileFragmentArgs(
  val locationId: Int,
  val apiBookingUser: ApiBookingUser?,
  val searchUser: SearchUser?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("locationId", this.locationId)
    // Parcelable is tested before Serializable, so if ApiBookingUser implements both it is written
    // with putParcelable. The throwing branch runs only when the class implements neither.
    if (Parcelable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
      result.putParcelable("apiBookingUser", this.apiBookingUser as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
      result.putSerializable("apiBookingUser", this.apiBookingUser as Serializable?)
    } else {
      throw UnsupportedOperationException(ApiBookingUser::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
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

  /**
   * Writes the same keys as toBundle, making the same Parcelable-or-Serializable choice, but into
   * a SavedStateHandle instead of a Bundle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("locationId", this.locationId)
    if (Parcelable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
      result.set("apiBookingUser", this.apiBookingUser as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
      result.set("apiBookingUser", this.apiBookingUser as Serializable?)
    } else {
      throw UnsupportedOperationException(ApiBookingUser::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(SearchUser::class.java)) {
      result.set("searchUser", this.searchUser as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SearchUser::class.java)) {
      result.set("searchUser", this.searchUser as Serializable?)
    } else {
      throw UnsupportedOperationException(SearchUser::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ClientProfileFragmentArgs {
      // Pointing the Bundle at this class's loader lets it unmarshal the app's own SearchUser and
      // ApiBookingUser parcels when get is called below.
      bundle.setClassLoader(ClientProfileFragmentArgs::class.java.classLoader)
      val __locationId : Int
      // getInt returns 0 for an absent key, so presence is checked first. A missing locationId is
      // rejected instead of silently becoming location 0.
      if (bundle.containsKey("locationId")) {
        __locationId = bundle.getInt("locationId")
      } else {
        throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
      }
      val __apiBookingUser : ApiBookingUser?
      if (bundle.containsKey("apiBookingUser")) {
        if (Parcelable::class.java.isAssignableFrom(ApiBookingUser::class.java) ||
            Serializable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
          // bundle.get returns the stored object untyped. The nullable cast accepts a stored null,
          // and a value of some other type throws ClassCastException here.
          __apiBookingUser = bundle.get("apiBookingUser") as ApiBookingUser?
        } else {
          throw UnsupportedOperationException(ApiBookingUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"apiBookingUser\" is missing and does not have an android:defaultValue")
      }
      val __searchUser : SearchUser?
      if (bundle.containsKey("searchUser")) {
        if (Parcelable::class.java.isAssignableFrom(SearchUser::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchUser::class.java)) {
          __searchUser = bundle.get("searchUser") as SearchUser?
        } else {
          throw UnsupportedOperationException(SearchUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"searchUser\" is missing and does not have an android:defaultValue")
      }
      return ClientProfileFragmentArgs(__locationId, __apiBookingUser, __searchUser)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ClientProfileFragmentArgs {
      val __locationId : Int?
      if (savedStateHandle.contains("locationId")) {
        // The handle stores boxed values, so even an Int key can hold null. That case is rejected
        // explicitly, which also lets __locationId be passed to the constructor as a non-null Int.
        __locationId = savedStateHandle["locationId"]
        if (__locationId == null) {
          throw IllegalArgumentException("Argument \"locationId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
      }
      val __apiBookingUser : ApiBookingUser?
      if (savedStateHandle.contains("apiBookingUser")) {
        if (Parcelable::class.java.isAssignableFrom(ApiBookingUser::class.java) ||
            Serializable::class.java.isAssignableFrom(ApiBookingUser::class.java)) {
          // Reads the value with the declared type ApiBookingUser?, so a null stored under the key
          // is accepted as a valid argument.
          __apiBookingUser = savedStateHandle["apiBookingUser"]
        } else {
          throw UnsupportedOperationException(ApiBookingUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"apiBookingUser\" is missing and does not have an android:defaultValue")
      }
      val __searchUser : SearchUser?
      if (savedStateHandle.contains("searchUser")) {
        if (Parcelable::class.java.isAssignableFrom(SearchUser::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchUser::class.java)) {
          __searchUser = savedStateHandle["searchUser"]
        } else {
          throw UnsupportedOperationException(SearchUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"searchUser\" is missing and does not have an android:defaultValue")
      }
      return ClientProfileFragmentArgs(__locationId, __apiBookingUser, __searchUser)
    }
  }
}

/*
 * Holds one nullable Service navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "service". When writing, reflection on the Service class picks
 * the storage call: Parcelable is checked first, then Serializable. Reading accepts either
 * interface. If Service implements neither, every conversion method throws
 * UnsupportedOperationException, so the model class has to keep one of the two.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dalmerix.app.models.Service
import java.io.Serializable

/**
 * The argument is nullable, so null round-trips as a real value: toBundle stores null under the
 * key, and fromBundle then finds the key and returns args with a null service.
 */
data class ServiceDetailsFragmentArgs(
    val service: Service?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Service::class.java)) {
            result.putParcelable("service", this.service as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Service::class.java)) {
            result.putSerializable("service", this.service as Serializable?)
        } else {
            throw UnsupportedOperationException(Service::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Service::class.java)) {
            result.set("service", this.service as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Service::class.java)) {
            result.set("service", this.service as Serializable?)
        } else {
            throw UnsupportedOperationException(Service::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ServiceDetailsFragmentArgs {
            // Sets the bundle's class loader to the app's loader so a Parcelable Service can be
            // unmarshalled, because the default loader may not find the app's model class.
            bundle.classLoader = ServiceDetailsFragmentArgs::class.java.classLoader
            val __service : Service?
            if (bundle.containsKey("service")) {
                if (Parcelable::class.java.isAssignableFrom(Service::class.java) ||
                        Serializable::class.java.isAssignableFrom(Service::class.java)) {
                    // The stored value is cast back to Service?, so a value of another type under
                    // the key throws ClassCastException here.
                    __service = bundle.get("service") as Service?
                } else {
                    throw UnsupportedOperationException(Service::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only a missing key throws; a key that is present with a null value yields a null
                // service instead.
                throw IllegalArgumentException("Required argument \"service\" is missing and does not have an android:defaultValue")
            }
            return ServiceDetailsFragmentArgs(__service)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ServiceDetailsFragmentArgs {
            val __service : Service?
            if (savedStateHandle.contains("service")) {
                if (Parcelable::class.java.isAssignableFrom(Service::class.java) ||
                        Serializable::class.java.isAssignableFrom(Service::class.java)) {
                    // As with the Bundle path, a key set to null counts as present and returns
                    // null rather than reaching the missing-argument error.
                    __service = savedStateHandle.get<Service?>("service")
                } else {
                    throw UnsupportedOperationException(Service::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"service\" is missing and does not have an android:defaultValue")
            }
            return ServiceDetailsFragmentArgs(__service)
        }
    }
}

/*
 * Wraps a nullable ServiceProvider navigation argument and moves it in and out of a Bundle or a
 * SavedStateHandle under the key "provider", the same key ServiceProviderDetailsFragment reads
 * from its arguments. Each writer uses reflection to check whether ServiceProvider is Parcelable,
 * then Serializable, and stores the value with the matching call. The readers check that one of
 * the two holds and take the stored value as it is. A model class implementing neither makes every
 * method here throw UnsupportedOperationException.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dalmerix.app.models.ServiceProvider
import java.io.Serializable

data class ServiceProviderDetailsFragmentArgs(
    val provider: ServiceProvider?
) : NavArgs {
    /**
     * Example: args with provider = null give a Bundle whose "provider" key exists with a null
     * value, so fromBundle later returns args with a null provider instead of throwing.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ServiceProvider::class.java)) {
            result.putParcelable("provider", this.provider as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ServiceProvider::class.java)) {
            result.putSerializable("provider", this.provider as Serializable?)
        } else {
            throw UnsupportedOperationException(ServiceProvider::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ServiceProvider::class.java)) {
            result.set("provider", this.provider as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ServiceProvider::class.java)) {
            result.set("provider", this.provider as Serializable?)
        } else {
            throw UnsupportedOperationException(ServiceProvider::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ServiceProviderDetailsFragmentArgs {
            // Needed before reading a Parcelable value so the app's ServiceProvider class can be
            // resolved when the bundle is unparcelled.
            bundle.classLoader = ServiceProviderDetailsFragmentArgs::class.java.classLoader
            val __provider : ServiceProvider?
            if (bundle.containsKey("provider")) {
                if (Parcelable::class.java.isAssignableFrom(ServiceProvider::class.java) ||
                        Serializable::class.java.isAssignableFrom(ServiceProvider::class.java)) {
                    // A value of any other type under the key fails this cast with
                    // ClassCastException.
                    __provider = bundle.get("provider") as ServiceProvider?
                } else {
                    throw UnsupportedOperationException(ServiceProvider::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"provider\" is missing and does not have an android:defaultValue")
            }
            return ServiceProviderDetailsFragmentArgs(__provider)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ServiceProviderDetailsFragmentArgs {
            val __provider : ServiceProvider?
            if (savedStateHandle.contains("provider")) {
                if (Parcelable::class.java.isAssignableFrom(ServiceProvider::class.java) ||
                        Serializable::class.java.isAssignableFrom(ServiceProvider::class.java)) {
                    // A key set to null counts as present, so this returns null rather than
                    // reaching the missing-argument error.
                    __provider = savedStateHandle.get<ServiceProvider?>("provider")
                } else {
                    throw UnsupportedOperationException(ServiceProvider::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Thrown only when the key is absent, because there is no default value to fall
                // back on.
                throw IllegalArgumentException("Required argument \"provider\" is missing and does not have an android:defaultValue")
            }
            return ServiceProviderDetailsFragmentArgs(__provider)
        }
    }
}

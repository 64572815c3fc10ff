/*
 * Navigation directions from the booking screen. Companion factories return NavDirections holding
 * an action id. Actions without arguments use ActionOnlyNavDirections. The two detail actions use
 * private data classes whose getArguments puts the model into a Bundle under a fixed key, choosing
 * at runtime between Parcelable and Serializable storage.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmerix.app.R
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceProvider
import java.io.Serializable

/**
 * The constructor is private, so the class is used only through its companion factories.
 */
class BookFragmentDirections private constructor() {
  private data class ActionBookToServiceDetails(
    val service: Service?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionBookToServiceDetails

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is made on the declared class, not the value, so a null service is still stored
      // under "service".
      if (Parcelable::class.java.isAssignableFrom(Service::class.java)) {
        result.putParcelable("service", this.service as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Service::class.java)) {
        result.putSerializable("service", this.service as Serializable?)
      } else {
        // Thrown when getArguments is called, not when the directions object is created.
        throw UnsupportedOperationException(Service::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * Same pattern as the service action, but under the "provider" key.
   */
  private data class ActionBookToServiceProviderDetails(
    val provider: ServiceProvider?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionBookToServiceProviderDetails

    override fun getArguments(): Bundle {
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
  }

  companion object {
    fun actionBookToPayments(): NavDirections = ActionOnlyNavDirections(R.id.actionBookToPayments)

    /**
     * showClientListScreen uses this action id directly with its own "slug" bundle and does not
     * call this factory.
     */
    fun actionBookToBookClientList(): NavDirections =
        ActionOnlyNavDirections(R.id.actionBookToBookClientList)

    fun actionBookToAddLocation(): NavDirections = ActionOnlyNavDirections(R.id.actionBookToAddLocation)

    /**
     * Being a data class, two directions built from equal services compare equal.
     */
    fun actionBookToServiceDetails(service: Service?): NavDirections =
        ActionBookToServiceDetails(service)

    fun actionBookToServiceProviderDetails(provider: ServiceProvider?): NavDirections =
        ActionBookToServiceProviderDetails(provider)
  }
}

/*
 * Builds the navigation action from the client list to client creation. It packs the location slug
 * and a booking flag into a Bundle under fixed keys.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalmerix.app.R

class BookClientListFragmentDirections private constructor() {
  /**
   * The Bundle keys are the property names, so a reader of these arguments looks them up as
   * locationSlug and isClientForBooking.
   */
  private data class ActionBookClientListToCreateClient(
    public val locationSlug: String,
    public val isClientForBooking: Boolean = true
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.actionBookClientListToCreateClient

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("locationSlug", this.locationSlug)
        result.putBoolean("isClientForBooking", this.isClientForBooking)
        return result
      }
  }

  public companion object {
    /**
     * The nested class and the constructor are private, so this factory is the only way to get the
     * action.
     */
    public fun actionBookClientListToCreateClient(locationSlug: String, isClientForBooking:
        Boolean = true): NavDirections = ActionBookClientListToCreateClient(locationSlug,
        isClientForBooking)
  }
}

/*
 * Provides argument-free NavDirections for the login screen's two actions, each wrapping a fixed
 * R.id action id in ActionOnlyNavDirections.
 */
package com.dalmerix.app.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmerix.app.R

class LoginFragmentDirections private constructor() {
  companion object {
    fun actionSignUp(): NavDirections = ActionOnlyNavDirections(R.id.actionSignUp)

    fun actionForgotPassword(): NavDirections =
        ActionOnlyNavDirections(R.id.actionForgotPassword)
  }
}

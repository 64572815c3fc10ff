/*
 * Gives the navigation graph's global actions as NavDirections for a NavController. Each factory
 * wraps one action id and passes no arguments.
 */
package com.dalmerix.app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor means only the companion's factories are used.
 */
class MainGraphDirections private constructor() {
    companion object {
        fun actionNotifications(): NavDirections = ActionOnlyNavDirections(R.id.actionNotifications)

        fun actionEditProfile(): NavDirections = ActionOnlyNavDirections(R.id.actionEditProfile)

        fun actionChangePassword(): NavDirections = ActionOnlyNavDirections(R.id.actionChangePassword)

        fun actionBookingList(): NavDirections = ActionOnlyNavDirections(R.id.actionBookingList)

        fun actionClientList(): NavDirections = ActionOnlyNavDirections(R.id.actionClientList)

        fun actionSignOut(): NavDirections = ActionOnlyNavDirections(R.id.actionSignOut)

        fun actionToLogin(): NavDirections = ActionOnlyNavDirections(R.id.actionToLogin)

        fun actionToClientHome(): NavDirections = ActionOnlyNavDirections(R.id.actionToClientHome)

        fun actionToAdminHome(): NavDirections = ActionOnlyNavDirections(R.id.actionToAdminHome)
    }
}

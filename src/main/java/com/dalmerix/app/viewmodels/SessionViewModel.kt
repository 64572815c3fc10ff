/*
 * Shares the signed-in user across screens and derives the login and role checks from it.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalmerix.app.models.User

class SessionViewModel : ViewModel() {
    val user = MutableLiveData<User>()
    val signupEmail = MutableLiveData<String>()
    val showAddLocationOnNextBookingListScreen : MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * A missing user, or an id of zero or less, counts as logged out.
     */
    fun isLoggedIn() = (user.value?.id ?: 0) > 0
    val isNotLoggedIn get() = !isLoggedIn()

    val isAdmin get() = user.value?.isLocationAdmin ?: false
    /**
     * With no user, isAdmin and isClient are both false.
     */
    val isClient get() = user.value?.isLocationAdmin == false

    val userId get() = user.value?.id
}

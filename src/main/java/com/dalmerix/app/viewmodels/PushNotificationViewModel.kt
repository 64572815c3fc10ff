/*
 * Holds one pending push-notification action with a handled flag. Observers read action, check
 * isHandled before acting, then call handled. setAction clears the flag before publishing, so a
 * new action always arrives unhandled.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalmerix.app.utils.PushNotifications

class PushNotificationViewModel: ViewModel() {
    private val actionLiveData = MutableLiveData<PushNotifications.Action?>()
    private val isHandledLiveData = MutableLiveData(false)
    val action: LiveData<PushNotifications.Action?> get() = actionLiveData

    /**
     * A null flag counts as not handled.
     */
    fun isHandled(): Boolean = isHandledLiveData.value == true

    fun setAction(newAction: PushNotifications.Action) {
        isHandledLiveData.value = false
        actionLiveData.value = newAction
    }

    fun reset() {
        actionLiveData.value = null
        isHandledLiveData.value = false
    }

    fun handled() {
        isHandledLiveData.value = true
    }
}

/*
 * Holds the form state for changing a password and performs the change through UserRepository. The
 * three text fields and the busy flag feed two derived values: canAttempt gates submitting, and
 * doPasswordsMatch drives the mismatch display. changePassword reads the current and new values,
 * sets the busy flag while the request runs (which also makes canAttempt false), and reports the
 * outcome through one-shot Event values for success or error.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.extensions.isPasswordValid
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.Event
import kotlinx.coroutines.launch

class ChangePasswordViewModel(private val userRepository: UserRepository) : ViewModel() {
    val isChangingPassword = MutableLiveData(false)

    val onPasswordChangeError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onPasswordChanged = MutableLiveData<Event<Boolean>>()

    val userId = MutableLiveData<Int>()
    val currentPassword = MutableLiveData("")
    val newPassword = MutableLiveData("")
    val confirmPassword = MutableLiveData("")

    val canAttempt: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        fun updateCanAttempt() {
            // Every condition must hold, for example new "abc" and confirm "abd" give false
            // whatever else is entered; isPasswordValid is called on the nullable values directly.
            value =
                (currentPassword.value ?: "").isNotBlank()
                        && newPassword.value.isPasswordValid()
                        && confirmPassword.value.isPasswordValid()
                        && newPassword.value == confirmPassword.value
                        && isChangingPassword.value == false
        }

        addSource(currentPassword) { updateCanAttempt() }
        addSource(newPassword) { updateCanAttempt() }
        addSource(confirmPassword) { updateCanAttempt() }
        addSource(isChangingPassword) { updateCanAttempt() }
    }

    // An empty confirmation counts as matching so no mismatch is shown before the user types it
    val doPasswordsMatch: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        fun updatePasswordsMatch() {
            // Null is treated as empty text, so new "secret1" with confirm "" gives true, while
            // confirm "secret" gives false.
            value =
                (newPassword.value ?: "") == (confirmPassword.value ?: "") || (confirmPassword.value
                    ?: "").isEmpty()
        }

        addSource(newPassword) { updatePasswordsMatch() }
        addSource(confirmPassword) { updatePasswordsMatch() }
    }

    fun changePassword(userId: Int) = viewModelScope.launch {
        // Returns without touching the busy flag when either field is null; both start as "", so
        // this happens only if one was set to null.
        val cur = currentPassword.value ?: return@launch
        val new = newPassword.value ?: return@launch

        // Raising this flag recomputes canAttempt to false, blocking repeat submissions until it
        // is lowered below.
        isChangingPassword.value = true
        try {
            // Only the current and new passwords are sent; the confirmation is checked only
            // through canAttempt.
            userRepository.changePassword(userId, cur, new)
            onPasswordChanged.value = Event(true)
        } catch (e: DalmerixApiException) {
            onPasswordChangeError.value = Event(e.info)
        } catch (err: Exception) {
            onPasswordChangeError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        // Reached after success and after either caught failure, so the form becomes usable again
        // in each of these cases.
        isChangingPassword.value = false
    }
}

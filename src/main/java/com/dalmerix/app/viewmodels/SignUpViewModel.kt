/*
 * Collects the sign-up form fields as LiveData and recomputes, whenever a field changes, whether
 * the form may be submitted and whether the passwords match. It sends the sign-up request through
 * the user repository. init wires the observers, so canAttempt and doPasswordsMatch follow the
 * fields from construction onward. signup toggles isRequesting around the call and publishes the
 * created user, or an error, as a one-shot Event.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.extensions.isPasswordValid
import com.dalmerix.app.models.User
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.Event
import kotlinx.coroutines.launch

class SignUpViewModel(
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * The value 0 selects the client tab and 1 selects the admin tab, as set by chooseClientTab
     * and chooseAdminTab.
     */
    val tabIndex = MutableLiveData<Int>()

    val name = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val confirmPassword = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val acceptTos = MutableLiveData<Boolean>()

    val isRequesting = MutableLiveData<Boolean>()
    val canAttempt = MutableLiveData<Boolean>()

    val onSuccess = MutableLiveData<Event<User>>()
    val onError = MutableLiveData<Event<DalmerixApiErrorInfo>>()

    val doPasswordsMatch = MediatorLiveData<Boolean>()

    init {
        acceptTos.value = false
        tabIndex.value = 0

        listOf(
            name, email, phone, password, confirmPassword, acceptTos
        ).forEach { data ->
            data.observeForever { updateCanAttempt() }
        }

        listOf(
            password, confirmPassword
        ).forEach { data ->
            doPasswordsMatch.addSource(data) { updatePasswordsMatch() }
        }
    }

    private fun updatePasswordsMatch() {
        val password = password.value ?: ""
        val confirmPassword = confirmPassword.value ?: ""
        var doPasswordsMatch = password == confirmPassword
        // An empty confirmation counts as a match, so no mismatch is reported before the user
        // types in that field.
        if (confirmPassword.isEmpty()) {
            doPasswordsMatch = true
        }
        this.doPasswordsMatch.value = doPasswordsMatch
    }

    private fun updateCanAttempt() {
        canAttempt.value =
            (name.value?.isNotBlank() ?: false) &&
                (email.value?.isNotBlank() ?: false) &&
                (phone.value?.isNotBlank() ?: false) &&
                password.value.isPasswordValid() &&
                password.value == confirmPassword.value &&
                acceptTos.value == true
    }

    fun signup() = viewModelScope.launch {
        isRequesting.value = true

        try {
            onSuccess.value = Event(
                userRepository.signup(
                    name.value ?: "",
                    password.value ?: "",
                    email.value ?: "",
                    phone.value ?: ""
                )
            )
        } catch (ex: DalmerixApiException) {
            onError.value = Event(ex.info)
        } catch (ex: Exception) {
            onError.value = Event(DalmerixApiErrorInfo.Unknown)
        }

        isRequesting.value = false
    }

    fun chooseClientTab() {
        tabIndex.value = 0
    }

    fun chooseAdminTab() {
        tabIndex.value = 1
    }
}

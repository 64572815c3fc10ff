/*
 * Backs the password-recovery form: canSubmit is true only for a valid email while no request
 * runs, and forgotPassword returns a Deferred so callers can await the request and see its
 * exception.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.dalmerix.app.extensions.isEmailValid
import com.dalmerix.app.repositories.UserRepository

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class ForgotViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    val email = MutableLiveData("")
    val isRequesting = MutableLiveData(false)
    val isEmailValid = email.map { it.isEmailValid() }

    val canSubmit = MediatorLiveData<Boolean>().apply {
        listOf(isEmailValid, isRequesting).forEach { source ->
            addSource(source) {
                value = isEmailValid.value == true
                        && isRequesting.value == false
            }
        }
    }

    fun forgotPassword(): Deferred<Unit> = viewModelScope.async {
        val emailValue = email.value ?: return@async
        // Only an explicit false stops here, and a null, not-yet-computed validity lets the
        // request proceed.
        if (isEmailValid.value == false) return@async
        isRequesting.value = true
        try {
            userRepository.recoverEmail(emailValue)
        } finally {
            // Clearing the flag in finally re-enables canSubmit even when recoverEmail throws.
            isRequesting.value = false
        }
    }
}

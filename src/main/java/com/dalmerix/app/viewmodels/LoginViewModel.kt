/*
 * Backs a login form whose email and password fields feed derived validity flags. Two in-flight
 * flags, one for login and one for accepting terms, are merged into isCommunicatingWithApi.
 * canSubmit combines that merged flag with form validity, so submitting is blocked while any
 * request runs or a field is invalid. login sends the current field values and stores them in
 * persistence only after a successful response. The email field is prefilled from persistence on
 * creation.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.extensions.isEmailValid
import com.dalmerix.app.models.CredentialResponse
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.UserPersistence
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class LoginViewModel(
    private val userRepository: UserRepository,
    private val persistence: UserPersistence
) : ViewModel() {

    val email = MutableLiveData("")
    val password = MutableLiveData("")

    private val isAuthenticating = MutableLiveData(false)
    private val isAcceptingTerms = MutableLiveData(false)

    val isCommunicatingWithApi = MediatorLiveData<Boolean>()

    private val isEmailValid: LiveData<Boolean> = Transformations.map(email) { it.isEmailValid() }
    /**
     * A password is valid at 1 to 71 characters with at least one non-whitespace character. "   "
     * fails, and 72 characters fails.
     */
    private val isPasswordValid: LiveData<Boolean> =
        Transformations.map(password) { it.length in 1..71 && !it.isBlank() }

    private val isFormValid = MediatorLiveData<Boolean>()

    val canSubmit = MediatorLiveData<Boolean>()

    init {
        email.value = persistence.email

        isFormValid.apply {
            listOf(isEmailValid, isPasswordValid)
                .forEach {
                    addSource(it) {
                        isFormValid.value = isEmailValid.value == true &&
                                isPasswordValid.value == true
                    }
                }
        }

        isCommunicatingWithApi.apply {
            listOf(isAuthenticating, isAcceptingTerms)
                .forEach {
                    addSource(it) {
                        isCommunicatingWithApi.value = isAuthenticating.value == true ||
                                isAcceptingTerms.value == true
                    }
                }
        }

        // Mediators only recompute while observed, so observing canSubmit activates the whole
        // chain down to email and password.
        canSubmit.apply {
            listOf(isFormValid, isCommunicatingWithApi)
                .forEach {
                    addSource(it) {
                        // The == false check keeps canSubmit false while isCommunicatingWithApi
                        // has no value yet.
                        canSubmit.value = isCommunicatingWithApi.value == false &&
                                isFormValid.value == true
                    }
                }
        }
    }

    /**
     * Terms acceptance uses its own flag so it blocks submission independently of login. The
     * finally block clears the flag on success or failure, and any exception reaches the awaiting
     * caller.
     */
    fun acceptTerms(userId: Int): Deferred<Unit> = viewModelScope.async {
        isAcceptingTerms.value = true

        try {
            userRepository.acceptTerms(
                userId = userId
            )
        } finally {
            isAcceptingTerms.value = false
        }
    }

    fun login(): Deferred<CredentialResponse> = viewModelScope.async {
        // Null fields are sent as empty strings.
        val email = email.value ?: ""
        val password = password.value ?: ""

        isAuthenticating.value = true

        try {
            val response = userRepository.login(
                username = email,
                password = password
            )

            // Only reached when login returns without throwing. On failure nothing is saved and
            // only isAuthenticating is reset.
            persistence.saveEmail(email)
            persistence.savePassword(password)

            response
        } finally {
            isAuthenticating.value = false
        }
    }
}

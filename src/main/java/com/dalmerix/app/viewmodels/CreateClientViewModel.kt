/*
 * Holds the form for creating a client and submits it through ClientRepository. The init block
 * observes the four inputs so each change recomputes canAttempt, and createClient runs one
 * coroutine that raises isCreating around the repository call and reports the created User or an
 * error info as a one-shot Event.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.extensions.isEmailValid
import com.dalmerix.app.models.User
import com.dalmerix.app.repositories.ClientRepository
import com.dalmerix.app.utils.Event

import kotlinx.coroutines.launch

class CreateClientViewModel(
    private val clientRepository: ClientRepository
) : ViewModel() {

    val name = MutableLiveData<String?>()
    val email = MutableLiveData<String?>()
    val phone = MutableLiveData<String?>()
    val sendEmail = MutableLiveData(false)

    val canAttempt = MutableLiveData(false)

    val isCreating = MutableLiveData(false)
    val onCreateError = MutableLiveData<Event<DalmerixApiErrorInfo>?>()
    val onCreated = MutableLiveData<Event<User>?>()

    init {
        name.observeForever { updateCanAttempt() }
        email.observeForever { updateCanAttempt() }
        phone.observeForever { updateCanAttempt() }
        sendEmail.observeForever { updateCanAttempt() }
    }

    private fun updateCanAttempt() {
        val hasName = name.value?.isNotBlank() ?: false
        val hasEmail = (email.value ?: "").isNotBlank()
        // Example: a name with a blank email enables the attempt because a missing email counts as
        // valid, while a non-blank email makes the result depend on isEmailValid.
        val emailValid = if (hasEmail) email.value?.isEmailValid() ?: false else true
        // A non-blank name is needed; an email is optional, but one that is given must be valid.
        canAttempt.value = hasName && emailValid
    }

    /**
     * Null fields are sent as empty strings and a null sendEmail as false, and the launched Job is
     * returned to the caller.
     */
    fun createClient(locationSlug: String) = viewModelScope.launch {
        isCreating.value = true
        try {
            val user = clientRepository.createClient(
                name.value ?: "",
                email.value ?: "",
                phone.value ?: "",
                locationSlug,
                sendEmail.value == true
            )
            onCreated.value = Event(user)
        } catch (e: DalmerixApiException) {
            onCreateError.value = Event(e.info)
        } catch (e: Exception) {
            onCreateError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        // Reached after success or a caught failure, so the busy flag drops either way.
        isCreating.value = false
    }
}

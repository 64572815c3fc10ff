/*
 * Tracks an editable profile form against the last loaded user and decides whether a save may be
 * attempted. setUser fills both the baseline user and the form fields. Per-field mediators compare
 * each field with the baseline, isDifferent combines them, and canAttempt adds required-field and
 * saving checks. saveProfile and deleteAccount raise isSaving or isDeleting around repository
 * calls and lower them when the call ends.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.models.User
import com.dalmerix.app.repositories.UserRepository
import kotlinx.coroutines.async

class ProfileViewModel(private val userRepository: UserRepository) : ViewModel() {
    val showNotifications = MutableLiveData(false)
    val isSaving = MutableLiveData(false)
    val isDeleting = MutableLiveData(false)
    /**
     * Baseline for the comparisons; until setUser runs it is null and every baseline field reads
     * as empty.
     */
    private val existingUser = MutableLiveData<User>()
    val firstName = MutableLiveData("")
    val lastName = MutableLiveData("")
    val email = MutableLiveData("")
    val phone = MutableLiveData("")

    private val hasDifferentFirstName = MediatorLiveData<Boolean>()
    private val hasDifferentLastName = MediatorLiveData<Boolean>()
    private val hasDifferentPhone = MediatorLiveData<Boolean>()
    private val hasDifferentEmail = MediatorLiveData<Boolean>()
    private val isDifferentDependencies = listOf(
        hasDifferentFirstName, hasDifferentLastName,
        hasDifferentPhone, hasDifferentEmail
    )
    private val isDifferent = MediatorLiveData<Boolean>()

    val canAttempt = MediatorLiveData<Boolean>()

    init {
        listOf(existingUser, firstName).forEach { source ->
            hasDifferentFirstName.addSource(source) {
                // orEmpty on both sides makes null and "" equal, but nothing is trimmed, so
                // baseline "Ann" against field "Ann " counts as a change.
                hasDifferentFirstName.value = existingUser.value?.firstName.orEmpty() != firstName.value.orEmpty()
            }
        }
        listOf(existingUser, lastName).forEach { source ->
            hasDifferentLastName.addSource(source) {
                hasDifferentLastName.value = existingUser.value?.lastName.orEmpty() != lastName.value.orEmpty()
            }
        }
        listOf(existingUser, phone).forEach { source ->
            hasDifferentPhone.addSource(source) {
                hasDifferentPhone.value = existingUser.value?.phone.orEmpty() != phone.value.orEmpty()
            }
        }
        listOf(existingUser, email).forEach { source ->
            hasDifferentEmail.addSource(source) {
                hasDifferentEmail.value = existingUser.value?.email.orEmpty() != email.value.orEmpty()
            }
        }

        isDifferentDependencies.forEach { source ->
            isDifferent.addSource(source) {
                // A dependency whose value is still null counts as unchanged, so isDifferent is
                // true only if at least one field has actually been compared and differs.
                isDifferent.value = isDifferentDependencies.any { it.value == true }
            }
        }

        // Including isSaving makes canAttempt drop to false while a save runs and recompute when
        // it ends.
        listOf(firstName, lastName, email, phone, isSaving, existingUser, isDifferent).forEach { source ->
            canAttempt.addSource(source) {
                updateCanAttempt()
            }
        }
    }

    private fun updateCanAttempt() {
        // Email may be blank, while first name, last name and phone must not be. A null isSaving
        // or isDifferent yields false; for example, filled fields with no edits give isDifferent
        // false, so canAttempt is false.
        canAttempt.value = firstName.value.orEmpty().isNotBlank() && lastName.value.orEmpty().isNotBlank()
                && phone.value.orEmpty().isNotBlank() && isSaving.value == false && isDifferent.value == true
    }

    suspend fun saveProfile(userId: Int): User? {
        return viewModelScope.async {
            // LiveData.value must be set on the main thread; viewModelScope dispatches on the main
            // dispatcher by default.
            isSaving.value = true
            try {
                userRepository.saveProfile(userId,firstName.value, lastName.value, null, phone.value)
            } finally {
                // Runs even when the repository throws; the exception still reaches the caller
                // through await, otherwise the repository result is returned.
                isSaving.value = false
            }
        }.await()
    }

    fun setUser(user: User) {
        // The baseline is set before the fields, so once all fields are written each comparison
        // matches and every hasDifferent value ends false.
        existingUser.value = user
        firstName.value = user.firstName
        lastName.value = user.lastName
        email.value = user.email
        phone.value = user.phone
    }

    suspend fun deleteAccount() {
        viewModelScope.async {
            // isDeleting is not a source of canAttempt, so a running delete does not disable
            // saving.
            isDeleting.value = true
            try {
                userRepository.deleteAccount()
            } finally {
                isDeleting.value = false
            }
        }.await()
    }
}

/*
 * Loads the providers for one location and saves a user's chosen notification provider, both
 * through the repository. Loading and saving each raise their own busy flag while running.
 * isFormEnabled is recomputed from both flags whenever either changes. Callers set locationId
 * before fetchProviders and providerId before saveNotificationProvider.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.LocationProvider
import com.dalmerix.app.models.User
import com.dalmerix.app.repositories.AdminNotificationsRepository
import com.dalmerix.app.utils.Event
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AdminNotificationsViewModel(private val adminNotificationsRepository: AdminNotificationsRepository) : ViewModel() {

    // location ID
    val locationId: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Has no initial value, so saveNotificationProvider sends 0 until a provider is picked.
     */
    val providerId = MutableLiveData<Int>()
    val locationProviders: MutableLiveData<List<LocationProvider>> = MutableLiveData(listOf())
    val isLoadingProviders: MutableLiveData<Boolean> = MutableLiveData(false)
    val isSavingProvider: MutableLiveData<Boolean> = MutableLiveData(false)
    val onProviderFetchingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val savedUser: MutableLiveData<User> = MutableLiveData()

    // The form is enabled only while nothing is being loaded or saved
    val isFormEnabled: MediatorLiveData<Boolean> = MediatorLiveData()

    private val formEnableConditions = listOf(
        isLoadingProviders,
        isSavingProvider
    )

    init {
        for (condition in formEnableConditions) {
            this.isFormEnabled.addSource(condition) {
                // Compares with false instead of negating, so a null flag counts as busy; both
                // flags start false, so the form reads enabled once observed.
                this.isFormEnabled.value = formEnableConditions.all { it.value == false }
            }
        }
    }

    fun fetchProviders(): Job = viewModelScope.launch {
        val locationId = locationId.value ?: 0
        // An unset, zero or negative location skips the request entirely, leaving the provider
        // list and the loading flag untouched.
        if (locationId > 0) {
            try {
                isLoadingProviders.value = true
                val providers = adminNotificationsRepository.loadNotifications(locationId)
                locationProviders.value = providers
            } catch (e: DalmerixApiException) {
                onProviderFetchingError.value = Event(e.info)
            } catch (e: Exception) {
                // API failures pass on their own info, while any other exception is reported as
                // Unknown.
                onProviderFetchingError.value = Event(DalmerixApiErrorInfo.Unknown)
            } finally {
                // Kept in finally so the flag clears on success, on error and on cancellation
                // alike.
                isLoadingProviders.value = false
            }
        }
    }

    /**
     * Unlike fetchProviders, nothing is caught here: failures reach whoever awaits the Deferred,
     * and the finally still clears the saving flag.
     */
    fun saveNotificationProvider(userId: Int): Deferred<User> = viewModelScope.async {
        try {
            isSavingProvider.value = true
            adminNotificationsRepository.saveNotificationProvider(userId, providerId.value ?: 0).also {
                savedUser.value = it
            }
        } finally {
            isSavingProvider.value = false
        }
    }
}

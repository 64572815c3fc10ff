/*
 * Loads the locations for a user through the schedule repository and exposes the list, the
 * selected location, a loading flag and load errors as LiveData for a screen to observe. Callers
 * set userId before calling loadLocations. reset clears the user and both location fields so that
 * the next load starts empty. Errors arrive wrapped in Event so that each one is handled once.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.Location
import com.dalmerix.app.repositories.ScheduleRepository
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.Event
import kotlinx.coroutines.launch

class ScheduleViewModel(
    private val scheduleRepository: ScheduleRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    val isLoadingLocations = MutableLiveData(false)
    val locations = MutableLiveData<List<Location>>()
    val location = MutableLiveData<Location>()
    val onLoadLocationsError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val userId = MutableLiveData<Int>()

    fun getToken() = scheduleRepository.getToken()
    fun getUsername() = scheduleRepository.getUsername()

    fun reset() {
        userId.value = null
        isLoadingLocations.value = false
        location.value = null
        locations.value = null
    }

    fun loadLocations() = viewModelScope.launch {
        // With no user id the load is skipped, and the loading flag is never raised.
        userId.value ?: return@launch
        isLoadingLocations.value = true

        try {
            locations.value = scheduleRepository.loadLocations(userId.value!!)
            // The first returned location becomes the selected one. An empty list leaves the
            // earlier selection in place.
            locations.value?.firstOrNull()?.let { location.value = it }
        } catch (ex: DalmerixApiException) {
            onLoadLocationsError.value = Event(ex.info)
        } catch (ex: Exception) {
            // Any other exception maps to the Unknown error info.
            onLoadLocationsError.value = Event(DalmerixApiErrorInfo.Unknown)
        }

        // Reached after a success and after either caught error, so the flag always drops.
        isLoadingLocations.value = false
    }
}

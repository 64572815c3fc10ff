/*
 * Drives the add-location form: the typed key feeds isValid, and isValid and isSearching together
 * feed canSubmit. add sends the key to the repository, then reloads the user's locations and
 * publishes the newly added one.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.User
import com.dalmerix.app.repositories.BookRepository
import kotlinx.coroutines.async

class AddLocationViewModel(private val bookRepository: BookRepository) : ViewModel() {
    val locationKey = MutableLiveData<String>("")
    val location = MutableLiveData<Location>()
    val isSearching = MutableLiveData<Boolean>(false)
    val newUser = MutableLiveData<User>()
    val newLocation = MutableLiveData<Location>()

    val isValid = MediatorLiveData<Boolean>().also {
        it.addSource(locationKey) { _ ->
            val key = locationKey.value ?: ""
            // The key is valid only from two characters on, so "ab" gives true while "a" or the
            // empty start value gives false.
            it.value = (key.count() > 1)
        }
    }

    val canSubmit = MediatorLiveData<Boolean>().also { canSubmitLiveData ->
        listOf(isValid, isSearching).forEach { source ->
            canSubmitLiveData.addSource(source) { _ ->
                isSearching.value.let { searching ->
                    canSubmitLiveData.value = (searching != true) && (isValid.value == true)
                }
            }
        }
    }

    /**
     * Runs in viewModelScope and awaits the result, returning null when the key is unset;
     * repository errors reach the caller.
     */
    suspend fun add(user: User): Pair<Location, User>? = viewModelScope.async {
        val key = locationKey.value ?: return@async null

        startSearching()
        try {
            val updatedUser = bookRepository.addLocation(user.id, key)
            newUser.value = updatedUser

            val locations = bookRepository.loadLocations(user.id)
            // The added location is the one whose id is new in the updated user's list
            val id = (updatedUser.locationIds - user.locationIds).firstOrNull()
            // If the id list gained nothing, for example because the key was already added, id is
            // null and this throws.
            val newLocation = locations.firstOrNull { it.id == id } ?: throw Exception("not added")
            this@AddLocationViewModel.newLocation.value = newLocation

            Pair(newLocation, updatedUser)
        } finally {
            // Because this runs in finally, canSubmit recovers after both success and failure.
            isSearching.value = false
        }
    }.await()

    fun startSearching() {
        isSearching.value = true
        newUser.value = null
    }
}

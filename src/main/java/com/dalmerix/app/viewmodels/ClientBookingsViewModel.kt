/*
 * Loads a client's bookings through the repository inside viewModelScope and publishes the list, a
 * fetching flag and one-shot error events as LiveData. isEmpty is derived from bookings,
 * isFetching and loadCount. It turns true only once a load has started, fetching has finished and
 * the list is empty.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.Booking
import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.utils.Event

import kotlinx.coroutines.launch

class ClientBookingsViewModel(private val bookingsRepository: BookingsRepository) : ViewModel() {
    val bookings = MutableLiveData<List<Booking>>()
    val isFetching = MutableLiveData(false)
    val onError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    private val loadCount = MutableLiveData(0)
    val isEmpty = MediatorLiveData<Boolean>()
    val needsReload = MutableLiveData(false)

    /**
     * A null bookings value counts as zero, so an unset list reads as empty.
     */
    private val bookingsCount get() = bookings.value?.count() ?: 0
    val loadedAtLeastOnce get() = (loadCount.value ?: 0) > 0

    init {
        // Whenever the bookings, isFetching or loadCount LiveData object values are set or cleared this binding will update isEmpty
        listOf(bookings, isFetching, loadCount).forEach { liveData ->
            isEmpty.addSource(liveData) {
                // Example: before any load, loadCount is 0, so isEmpty stays false. After a load
                // that returns no bookings, it becomes true.
                isEmpty.value = bookingsCount == 0 && isFetching.value == false && loadedAtLeastOnce
            }
        }
    }

    fun loadClientBookings(userId: Int, locationId: Int, includeNoShows: Boolean) = viewModelScope.launch {
        needsReload.value = false
        isFetching.value = true
        // The count goes up before the request, so loadedAtLeastOnce is true even when the request
        // then fails.
        loadCount.value = (loadCount.value ?: 0) + 1

        try {
            // Clear the list that is showing
            bookings.value = listOf()
            bookings.value = bookingsRepository.loadClientBookings(userId, locationId, includeNoShows)
        } catch (e: DalmerixApiException) {
            // On any error, bookings keeps the cleared empty list, so isEmpty becomes true once
            // isFetching resets.
            onError.value = Event(e.info)
        } catch (e: Exception) {
            onError.value = Event(DalmerixApiErrorInfo.Unknown)
        }

        // Both catch blocks fall through to here, so the flag resets after success and after
        // failure alike.
        isFetching.value = false
    }
}

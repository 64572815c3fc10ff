/*
 * Keeps the booking list for a screen and loads it through BookingsRepository in a coroutine tied
 * to the view model's lifetime. It exposes loading progress, one-shot error events and an
 * emptiness flag as LiveData. loadBookings raises isFetching and bumps a load counter, clears the
 * list, fetches only when a user id is given, and turns failures into error events. isEmpty
 * recomputes from the list, the fetching flag and the counter, and reset returns all of them to
 * their starting values.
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

class BookingsViewModel(private val bookingsRepository: BookingsRepository) : ViewModel() {

    val bookings = MutableLiveData<List<Booking>>()
    val isFetching = MutableLiveData<Boolean>(false)
    val onError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    /**
     * Counts started loads so isEmpty stays false before the first load, and again after reset
     * sets it back to 0.
     */
    private val loadCount = MutableLiveData<Int>(0)

    // True only when a load has been started at least once, is no longer running and returned no bookings
    val isEmpty = MediatorLiveData<Boolean>().apply {
        fun update() {
            value = (bookings.value?.count() ?: 0) == 0 && isFetching.value == false && ((loadCount.value ?: 0) > 0)
        }
        addSource(bookings) { update() }
        addSource(isFetching) { update() }
        addSource(loadCount) { update() }
    }

    fun reset() {
        bookings.value = listOf()
        isFetching.value = false
        loadCount.value = 0
        onError.value = null
    }

    fun loadBookings(userId: Int?) = viewModelScope.launch {
        isFetching.value = true
        loadCount.value = (loadCount.value ?: 0) + 1

        try {
            // The list is cleared before fetching so stale bookings are not shown; with a null
            // userId it stays empty, and isEmpty turns true once isFetching drops.
            bookings.value = listOf()
            userId?.let {
                bookings.value = bookingsRepository.loadMyBookings(it)
            }
        } catch (apiError: DalmerixApiException) {
            onError.value = Event(apiError.info)
        } catch (err: Exception) {
            onError.value = Event(DalmerixApiErrorInfo.Unknown)
        }

        // Reached after success and after either catch branch, so the busy flag is lowered in
        // every one of these cases.
        isFetching.value = false
    }
}

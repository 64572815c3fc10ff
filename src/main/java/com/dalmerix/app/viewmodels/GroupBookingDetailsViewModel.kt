/*
 * Holds one group booking for display and works out whether it can be booked. loadBooking fetches
 * the booking from the repository in viewModelScope, raises isFetching while the call runs and
 * then publishes the result into groupBooking. canBook listens to isFetching and to the
 * availability derived from groupBooking, so it is false during a fetch and whenever no slots
 * remain.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.Location
import com.dalmerix.app.repositories.BookingsRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class GroupBookingDetailsViewModel(
    private val bookingsRepository: BookingsRepository
) : ViewModel() {

    val groupBooking = MutableLiveData<GroupBooking>()

    /**
     * False for a null booking or one with zero or negative slotsAvailable.
     */
    private val hasAvailability: LiveData<Boolean> =
        Transformations.map(groupBooking) { it != null && it.slotsAvailable > 0 }

    val isFetching = MutableLiveData(false)

    val location = MutableLiveData<Location>()

    val canBook = MediatorLiveData<Boolean>()

    init {
        canBook.apply {
            listOf(isFetching, hasAvailability).forEach {
                addSource(it) {
                    // Recomputed from whichever source changed. Example: while a fetch runs it is
                    // false; afterwards, with slotsAvailable 3, it becomes true.
                    canBook.value = isFetching.value != true && hasAvailability.value == true
                }
            }
        }
    }

    /**
     * A DalmerixApiException is printed and rethrown, so a caller awaiting the Deferred receives
     * it. The finally block clears isFetching whether the load succeeds or throws. viewModelScope
     * runs on the main dispatcher, so setting LiveData values directly is allowed.
     */
    fun loadBooking(bookingId: Int): Deferred<GroupBooking> = viewModelScope.async {
        try {
            isFetching.value = true

            val booking = bookingsRepository.loadGroupBooking(bookingId)

            groupBooking.value = booking

            booking
        } catch (e: DalmerixApiException) {
            e.printStackTrace()
            throw e
        } finally {
            isFetching.value = false
        }
    }
}

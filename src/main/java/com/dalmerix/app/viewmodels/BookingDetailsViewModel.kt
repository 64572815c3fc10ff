/*
 * Holds one booking and its price modification in LiveData and drives every change to them through
 * BookingsRepository. Each launched operation raises its own busy flag, calls the repository, then
 * either stores the returned data or posts an Event on that operation's error channel, and finally
 * lowers the flag. All operations except removePriceModification read the booking id from the
 * current booking value, so they quietly do nothing until loadBooking has stored a booking. The
 * suspend functions noShowBooking, undoNoShowBooking and checkIn catch nothing: repository
 * exceptions reach the caller, and only their flags are reset in finally.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingPriceModification
import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BookingDetailsViewModel(
    private val bookingsRepository: BookingsRepository
) : ViewModel() {

    /**
     * Shared by loadBooking and loadPriceModification, so a failure in either reaches the same
     * observer; the other operations post to their own channels below.
     */
    val onError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onChangeEmailNotificationError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onChangeTextNotificationError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onApproveBookingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onRemovePriceModificationError = MutableLiveData<Event<DalmerixApiErrorInfo>>()

    val booking = MutableLiveData<Booking>()
    val priceModification = MutableLiveData<BookingPriceModification>()

    val isCancelling = MutableLiveData(false)
    var cancelRequested: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    val isApproving = MutableLiveData(false)

    val isFetching = MutableLiveData(false)
    val isChangingEmailNotification = MutableLiveData(false)
    val isChangingTextNotification = MutableLiveData(false)
    val isNoShowing = MutableLiveData(false)
    val isUndoingNoShow = MutableLiveData(false)
    val isCheckingIn = MutableLiveData(false)
    val isGettingPriceModification = MutableLiveData(false)
    val isApplyingPriceModification = MutableLiveData(false)
    val isRemovingPriceModification = MutableLiveData(false)

    val onApproved = MutableLiveData<Event<Unit>>()
    val onPriceModificationRemoved = MutableLiveData<Event<Unit>>()

    /**
     * The booking is cleared first, so the stale booking is not shown while the fetch runs and
     * later id-based calls find nothing until the new one arrives.
     */
    fun loadBooking(bookingId: Int) = viewModelScope.launch {
        booking.value = null
        isFetching.value = true
        try {
            booking.value = bookingsRepository.loadBooking(bookingId)
            // Runs only after booking.value is set, because it reads its id from there. It
            // launches a separate coroutine, so isFetching can turn false before the price
            // modification arrives.
            loadPriceModification()
        } catch (e: DalmerixApiException) {
            onError.value = Event(e.info)
        } catch (e: Exception) {
            onError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        isFetching.value = false
    }

    fun changeEmailNotification(enabled: Boolean) = viewModelScope.launch {
        // The local booking shadows the property, so the property is written through the qualified
        // this below. When nothing is loaded, the method returns without touching the flag.
        val booking = this@BookingDetailsViewModel.booking.value ?: return@launch
        isChangingEmailNotification.value = true
        try {
            // The booking is replaced with the copy returned by the server rather than edited
            // locally.
            this@BookingDetailsViewModel.booking.value =
                bookingsRepository.changeBookingEmailNotification(booking.id, enabled)
        } catch (e: DalmerixApiException) {
            onChangeEmailNotificationError.value = Event(e.info)
        } catch (e: Exception) {
            onChangeEmailNotificationError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        isChangingEmailNotification.value = false
    }

    fun changeTextNotification(enabled: Boolean) = viewModelScope.launch {
        val booking = this@BookingDetailsViewModel.booking.value ?: return@launch
        isChangingTextNotification.value = true
        try {
            this@BookingDetailsViewModel.booking.value =
                bookingsRepository.changeBookingSmsNotification(booking.id, enabled)
        } catch (e: DalmerixApiException) {
            onChangeTextNotificationError.value = Event(e.info)
        } catch (e: Exception) {
            onChangeTextNotificationError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        isChangingTextNotification.value = false
    }

    fun approveBooking() = viewModelScope.launch {
        val bookingId = booking.value?.id ?: return@launch
        isApproving.value = true
        try {
            // onApproved is posted before booking is updated, so an observer reacting to it still
            // reads the pre-approval booking.
            val approvedBooking = bookingsRepository.approveBooking(bookingId)
            onApproved.value = Event(Unit)
            booking.value = approvedBooking
        } catch (e: DalmerixApiException) {
            onApproveBookingError.value = Event(e.info)
        } catch (e: java.lang.Exception) {
            onApproveBookingError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        isApproving.value = false
    }

    /**
     * Returns null when no booking is loaded. Otherwise the updated booking is both stored and
     * returned. A repository exception skips the return, propagates to the caller, and still
     * clears isNoShowing.
     */
    public suspend fun noShowBooking(): Booking? {
        val bookingId = booking.value?.id ?: return null
        isNoShowing.value = true

        try {
            val updatedBooking = bookingsRepository.noShow(bookingId, true)
            booking.value = updatedBooking
            return updatedBooking
        } finally {
            isNoShowing.value = false
        }
    }

    suspend fun undoNoShowBooking() {
        val bookingId = booking.value?.id ?: return
        isUndoingNoShow.value = true

        try {
            // Uses the same repository call as noShowBooking, with the flag set to false.
            booking.value = bookingsRepository.noShow(bookingId, false)
        } finally {
            isUndoingNoShow.value = false
        }
    }

    public suspend fun checkIn() {
        val bookingId = booking.value?.id ?: return
        isCheckingIn.value = true;

        try {
            // The repository result is discarded, so booking keeps its pre-check-in value after
            // this returns.
            bookingsRepository.checkInBooking(bookingId)
        } finally {
            isCheckingIn.value = false;
        }
    }

    /**
     * The previous value is cleared to null before fetching, so a modification from an earlier
     * booking is not shown while this one loads.
     */
    private fun loadPriceModification() = viewModelScope.launch {
        val bookingId = booking.value?.id ?: return@launch
        priceModification.value = null
        isGettingPriceModification.value = true
        try {
            priceModification.value = bookingsRepository.getPriceModification(bookingId)
        } catch (e: DalmerixApiException) {
            onError.value = Event(e.info)
        } catch (e: java.lang.Exception) {
            onError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        isGettingPriceModification.value = false
    }

    /**
     * The id comes from the caller and is not compared with the loaded booking. priceModification
     * is cleared only after the repository call succeeds.
     */
    fun removePriceModification(bookingId: Int) = viewModelScope.launch {
        isRemovingPriceModification.value = true
        try {
            bookingsRepository.removePriceModification(bookingId)
            priceModification.value = null
            onPriceModificationRemoved.value = Event(Unit)
        } catch (e: DalmerixApiException) {
            onRemovePriceModificationError.value = Event(e.info)
        } catch (e: java.lang.Exception) {
            onRemovePriceModificationError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        isRemovingPriceModification.value = false
    }
}

/*
 * Sends the chosen price modification for a booking to the repository, raising a busy flag while
 * the request runs. Callers fill bookingId and priceModification first. Success and failure are
 * each posted as an Event on separate LiveData. currencySymbol is held here but never read by this
 * code.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.BookingPriceModification
import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ApplyPriceModificationViewModel(private val bookingsRepository: BookingsRepository) : ViewModel() {

    val bookingId = MutableLiveData<Int?>()
    val priceModification = MutableLiveData<BookingPriceModification?>()
    val currencySymbol = MutableLiveData<String?>()
    val isApplyingPriceModification = MutableLiveData(false)
    val onPriceModificationApplied = MutableLiveData<Event<Boolean>>()
    val onApplyPriceModificationError = MutableLiveData<Event<DalmerixApiErrorInfo>>()

    fun applyPriceModification(): Job = viewModelScope.launch {
        isApplyingPriceModification.value = true
        try {
            val bookingId = bookingId.value
            val priceModification = priceModification.value
            // If either input is still null, nothing is sent and neither success nor error is
            // posted; only the busy flag toggles.
            if (bookingId != null && priceModification != null) {
                bookingsRepository.applyPriceModification(bookingId, priceModification)
                onPriceModificationApplied.value = Event(true)
            }
        } catch (e: DalmerixApiException) {
            onApplyPriceModificationError.value = Event(e.info)
        } catch (e: Exception) {
            onApplyPriceModificationError.value = Event(DalmerixApiErrorInfo.Unknown)
        }
        // Reached after success or failure because every Exception is caught above.
        isApplyingPriceModification.value = false
    }
}

/*
 * Wraps each booking call on the injected DalmerixApi in a suspend function that moves the work
 * onto Dispatchers.IO. Results go straight back to the caller, sorted only in loadMyBookings. The
 * api instance is the only shared state, and no call needs another made first. Exceptions from the
 * api pass through withContext to the caller.
 */
package com.dalmerix.app.repositories

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingPriceModification
import com.dalmerix.app.models.GroupBooking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookingsRepository(
    private val api: DalmerixApi
) {
    /**
     * Requests the user's bookings with no location filter and no-shows excluded, then orders them
     * by startsAt ascending; bookings with equal start times keep the api's order.
     */
    suspend fun loadMyBookings(userId: Int): List<Booking> {
        return withContext(Dispatchers.IO) {
            api.getBookings(userId, null, false).sortedBy { it.startsAt }
        }
    }

    suspend fun loadBooking(bookingId: Int): Booking {
        return withContext(Dispatchers.IO) {
            api.getBooking(bookingId)
        }
    }

    suspend fun loadGroupBooking(bookingId: Int): GroupBooking {
        return withContext(Dispatchers.IO) {
            api.getGroupBooking(bookingId)
        }
    }

    suspend fun changeBookingEmailNotification(bookingId: Int, enabled: Boolean): Booking {
        return withContext(Dispatchers.IO) {
            api.changeBookingEmailNotification(bookingId, enabled)
        }
    }

    suspend fun changeBookingSmsNotification(bookingId: Int, enabled: Boolean): Booking {
        return withContext(Dispatchers.IO) {
            api.changeBookingSmsNotification(bookingId, enabled)
        }
    }

    /**
     * userId is forwarded as given, null included.
     */
    suspend fun cancelBooking(bookingId: Int, userId: Int?): Booking {
        return withContext(Dispatchers.IO) {
            api.cancelBooking(bookingId, userId)
        }
    }

    /**
     * Unlike loadMyBookings, this is limited to one location, lets the caller choose whether
     * no-shows are included, and returns the list unsorted.
     */
    suspend fun loadClientBookings(userId: Int, locationId: Int, includeNoShows: Boolean): List<Booking> {
        return withContext(Dispatchers.IO) {
            api.getBookings(userId, locationId, includeNoShows)
        }
    }

    suspend fun approveBooking(bookingId: Int): Booking {
        return withContext(Dispatchers.IO) {
            api.approveBooking(bookingId)
        }
    }

    suspend fun noShow(bookingId: Int, isNoShow: Boolean): Booking {
        return withContext(Dispatchers.IO) {
            api.noShow(bookingId, isNoShow)
        }
    }

    /**
     * Returns nothing, so a caller that needs the updated booking has to fetch it again, for
     * example with loadBooking.
     */
    suspend fun checkInBooking(bookingId: Int) {
        withContext(Dispatchers.IO) {
            api.checkInBooking(bookingId)
        }
    }

    suspend fun skipCancellationCharges(bookingId: Int) {
        withContext(Dispatchers.IO) {
            api.skipCancellationCharges(bookingId)
        }
    }

    suspend fun getPriceModification(bookingId: Int): BookingPriceModification {
        return withContext(Dispatchers.IO) {
            api.getPriceModification(bookingId)
        }
    }

    suspend fun applyPriceModification(bookingId: Int, priceModification: BookingPriceModification) {
        withContext(Dispatchers.IO) {
            api.applyPriceModification(bookingId, priceModification)
        }
    }

    suspend fun removePriceModification(bookingId: Int) {
        withContext(Dispatchers.IO) {
            api.removePriceModification(bookingId)
        }
    }
}

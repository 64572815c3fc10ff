/*
 * Posts booking events to greenrobot's default EventBus and declares the event classes subscribers
 * receive. bookingMutated skips a null booking. DismissDialogsEvent and FirebaseDataEvent have no
 * posting helper here.
 */
package com.dalmerix.app.utils

import com.dalmerix.app.models.Booking
import org.greenrobot.eventbus.EventBus

abstract class DalmerixEventBus private constructor() {
    companion object {
        fun bookingCreated(booking: Booking) = EventBus.getDefault().post(BookingCreatedEvent(booking))
        fun bookingMutated(booking: Booking?) { booking?.let {
            EventBus.getDefault().post(BookingMutationEvent(it)) } }
    }

    class BookingCreatedEvent(val booking: Booking)

    class BookingMutationEvent(val booking: Booking)

    class DismissDialogsEvent

    class FirebaseDataEvent(val data: Map<String, String>)
}

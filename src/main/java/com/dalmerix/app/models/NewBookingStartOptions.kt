/*
 * Sealed set of ways a new booking flow can start: two bare cases, plus admin and push variants
 * that carry their own booking value.
 */
package com.dalmerix.app.models

sealed class NewBookingStartOptions {
    object None: NewBookingStartOptions()
    object Client: NewBookingStartOptions()
    data class Admin(val adminNewBookingValue: AdminNewBooking): NewBookingStartOptions()
    data class PushNotification(val pushNotificationNewBookingValue: PushNotificationNewBooking): NewBookingStartOptions()
}

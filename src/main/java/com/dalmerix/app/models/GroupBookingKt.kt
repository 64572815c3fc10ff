/*
 * Sorts a group booking's clients into confirmed, pending and cancelled lists by status. JvmName
 * names the Java class GroupBookingKt, so Java code can call these getters as static methods
 * taking the booking.
 */
@file:JvmName("GroupBookingKt")

package com.dalmerix.app.models

val GroupBooking.confirmedClients: List<GroupBookingClient>
    get() {
        // Each access scans clients again and returns a new list in their original order.
        val confirmedClients = mutableListOf<GroupBookingClient>()
        for (client in clients) {
            // Approved clients count as confirmed alongside Confirmed ones.
            if (client.status == BookingStatus.Confirmed || client.status == BookingStatus.Approved ) {
                confirmedClients.add(client)
            }
        }
        return confirmedClients
    }

val GroupBooking.pendingClients: List<GroupBookingClient>
    get() {
        val pendingClients = mutableListOf<GroupBookingClient>()
        for (client in clients) {
            if (client.status == BookingStatus.Pending) {
                pendingClients.add(client)
            }
        }
        return pendingClients
    }

val GroupBooking.cancelledClients: List<GroupBookingClient>
    get() {
        val cancelledClients = mutableListOf<GroupBookingClient>()
        for (client in clients) {
            // A client whose status matches none of the three checks appears in no list.
            if (client.status == BookingStatus.Cancelled) {
                cancelledClients.add(client)
            }
        }
        return cancelledClients
    }

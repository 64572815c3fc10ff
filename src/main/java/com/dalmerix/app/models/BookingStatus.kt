/*
 * Names five booking states as a closed enum, in declared order.
 */
package com.dalmerix.app.models

enum class BookingStatus { Pending, Approved, Confirmed, Cancelled, Unknown }

/*
 * Groups the service, location and provider API objects picked in a booking form into one value.
 */
package com.dalmerix.app.models

import com.dalmerix.app.api.ApiBookingLocation
import com.dalmerix.app.api.ApiBookingService
import com.dalmerix.app.api.ApiBookingServiceProvider

data class LastBookingFormData(
    val service: ApiBookingService,
    val location: ApiBookingLocation,
    val provider: ApiBookingServiceProvider
)

/*
 * Three possible outcomes: Success carries the booking, Failed carries the API error info, and
 * Nothing carries no data.
 */
package com.dalmerix.app.viewmodels

import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.models.Booking

sealed class BookWithSquareResult {
    data class Success(val booking: Booking) : BookWithSquareResult()
    data class Failed(val info: DalmerixApiErrorInfo) : BookWithSquareResult()
    object Nothing : BookWithSquareResult()
}

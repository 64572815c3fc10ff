package com.dalmerix.app.api

/**
 * Why an API call failed. Http carries the status code and the body's message (a JSON string
 * literal unwrapped, any other body as it came).
 */
sealed class DalmerixApiErrorInfo {
    data object Unknown : DalmerixApiErrorInfo()
    data class Deserialization(val error: Exception) : DalmerixApiErrorInfo()
    data class Http(val statusCode: Int, val textMessage: String?) : DalmerixApiErrorInfo()
    data object Unauthorized : DalmerixApiErrorInfo()
    data object Timeout : DalmerixApiErrorInfo()
    data object LocationNotFound : DalmerixApiErrorInfo()
    data object LocationAlreadyAdded : DalmerixApiErrorInfo()
    data object ChangingPasswordOldPasswordWrong : DalmerixApiErrorInfo()
}

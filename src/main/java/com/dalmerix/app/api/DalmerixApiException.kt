/*
 * Wraps why an API call failed; its message is info's string.
 */
package com.dalmerix.app.api

class DalmerixApiException(val info: DalmerixApiErrorInfo) : Exception(info.toString())

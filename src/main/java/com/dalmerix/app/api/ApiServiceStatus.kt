/*
 * Pairs an integer availability value with an optional, possibly null status message.
 */
package com.dalmerix.app.api

data class ApiServiceStatus(
    val available: Int,
    val message: String?
)

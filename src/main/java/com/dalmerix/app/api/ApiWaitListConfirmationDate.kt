/*
 * Wraps the confirmation date as a plain string value.
 */
package com.dalmerix.app.api

data class ApiWaitListConfirmationDate(
    val value: String
)

/*
 * Identifies the confirmed service by numeric id and a non-null name.
 */
package com.dalmerix.app.api

data class ApiWaitListConfirmationService(
    val id: Int,
    val name: String
)

/*
 * Identifies the provider on a wait-list confirmation by numeric id and name.
 */
package com.dalmerix.app.api

data class ApiWaitListConfirmationProvider(
    val id: Int,
    val name: String
)

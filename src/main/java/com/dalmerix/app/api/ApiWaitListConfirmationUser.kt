/*
 * Describes the confirmed user; only the contact email and phone may be null.
 */
package com.dalmerix.app.api

data class ApiWaitListConfirmationUser(
    val id: Int,
    val name: String,
    val email: String?,
    val phone: String?
)

/*
 * Groups a wait-list confirmation's id with its date, service, user and an optional provider.
 */
package com.dalmerix.app.api

data class ApiWaitListConfirmation(
    val id: Int,
    val date: ApiWaitListConfirmationDate,
    val provider: ApiWaitListConfirmationProvider?,
    val service: ApiWaitListConfirmationService,
    val user: ApiWaitListConfirmationUser
)

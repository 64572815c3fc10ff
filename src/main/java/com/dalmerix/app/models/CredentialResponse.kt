/*
 * Bundles a user id, token, user record and an expiry kept as unparsed text.
 */
package com.dalmerix.app.models

data class CredentialResponse(
        val userId: Int,
        val token: String,
        val user: User,
        val expiresOn: String
)

package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

/**
 * The token response of login and token refresh, read by Gson and turned into a
 * CredentialResponse by DalmerixApiConversion.
 */
data class DalmerixApiAccess(
    @SerializedName("user_id")
    val userId: Int,
    val token: String,
    val user: ApiUser,
    @SerializedName("expires_on")
    val expiresOn: String
)

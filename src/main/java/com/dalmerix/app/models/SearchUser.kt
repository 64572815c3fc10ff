/*
 * Holds one search result user, whose email and phone may be null.
 */
package com.dalmerix.app.models

import java.io.Serializable

data class SearchUser(
    val id: Int,
    val name: String,
    val email: String?,
    val phone: String?
) : Serializable

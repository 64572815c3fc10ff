/*
 * Immutable option record whose cost appears both as nullable text and as integer cents.
 */
package com.dalmerix.app.models

data class ServiceOption(
    val id: Int,
    val name: String,
    val cost: String?,
    val imageUrl: String?,
    val groupId: Int?,
    val costInCents: Int,
    val durationInMinutes: Int?
)

/*
 * Immutable record of one user's profile, permissions and assigned locations, serializable with
 * Java object serialization.
 */
package com.dalmerix.app.models

import java.io.Serializable

/**
 * Serializing fails unless any non-null pushNotificationsProvider is itself serializable.
 */
data class User(
	val id: Int,
    val firstName: String,
    val lastName: String,
	val fullName: String?,
	val email: String?,
	val phone: String?,
	val locationIds: List<Int>,
	val userLevel: String?,
	val policiesAccepted: Boolean,
	val isActivated: Boolean,
	val pushNotificationsProvider: PushNotificationsProvider?,
	val isLocationAdmin: Boolean,
	val canManageClients: Boolean,
	val homeLocationId: Int?
) : Serializable

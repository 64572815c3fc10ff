/*
 * Mutable customer record; since fields are var, its equals and hashCode change after edits.
 */
package com.dalmerix.app.models

data class Customer(
	var id: Int,
	var location: CustomerLocation,
	var user: CustomerUser,
	var blocked: Boolean
)

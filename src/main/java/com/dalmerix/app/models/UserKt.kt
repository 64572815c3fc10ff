@file:JvmName("UserKt")

package com.dalmerix.app.models

// First name alone when there is no last name, otherwise both, each capitalized
val User.displayName: String
	get() {
		// Checking for an empty last name avoids a trailing space: "ann" gives "Ann", not "Ann ".
		if (lastName.isEmpty())
			return firstName.capitalize()
		else
			return firstName.capitalize() + " " + lastName.capitalize()
	}

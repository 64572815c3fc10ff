// Stand-in for the Dalmerix booking API server: sign-in, accounts and the user's locations.
// Part of the stub server in this folder (see StubServer.kt).
package com.dalmerix.stubserver

private val emailPattern = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

private fun checkPassword(password: String?) {
    if (password == null || password.length !in 8..72) fail(400, "Passwords must be 8 to 72 characters long.")
}

/** POST tokens, with X-Auth-Username / X-Auth-Password. */
fun Store.login(c: Call): Any {
    val user = userByEmail(c.header("X-Auth-Username"))
    if (user?.password == null || user.password != c.header("X-Auth-Password")) fail(401, "Incorrect email or password.")
    return issueToken(user)
}

fun Store.refreshToken(c: Call, id: Int): Any {
    if (c.user.id != id) fail(403, "Not allowed.")
    return issueToken(c.user)
}

private fun Store.self(c: Call, id: Int): User = c.user.takeIf { it.id == id } ?: fail(403, "Not allowed.")

/** POST users: a sign-up (with password), or an admin creating a client (with location_slug). */
fun Store.createUser(c: Call): Any {
    val b = c.body
    val name = b.str("first_name")?.trim().orEmpty()
    val email = b.str("email_address")?.trim().orEmpty()
    val phone = b.str("phone_number")?.trim()?.ifEmpty { null }
    if (b.has("location_slug")) {
        authenticate(c)
        val loc = locationBySlug(b.str("location_slug")) ?: fail(400, "Invalid location.")
        requireManager(c, loc.id)
        if (name.isEmpty()) fail(400, "Please enter the client's name.")
        if (email.isNotEmpty() && !email.matches(emailPattern)) fail(400, "Please enter a valid email address.")
        if (email.isNotEmpty() && userByEmail(email) != null) fail(400, "A client with this email address already exists.")
        val user = User(
            id = newId(), firstName = name, email = email.ifEmpty { null }, phone = phone, claimed = false,
            policiesAccepted = false, valid = 0, locations = mutableListOf(loc.id), homeLocation = loc.id
        )
        users[user.id] = user
        link(user.id, loc.id)
        if (b.bool("send_client_email") && user.email != null) outbox.add("invite ${user.email} ${loc.slug}")
        return userJson(user)
    }
    if (name.isEmpty()) fail(400, "Please enter your name.")
    if (!email.matches(emailPattern)) fail(400, "Please enter a valid email address.")
    val password = b.str("password")
    checkPassword(password)
    if (password != b.str("password_confirm")) fail(400, "The passwords don't match.")
    val existing = userByEmail(email)
    if (existing != null && existing.claimed) fail(400, "An account with this email address already exists.")
    // An admin-made client signing up claims the account made for them.
    val user = existing ?: User(id = newId()).also { users[it.id] = it }
    user.firstName = name
    user.email = email
    user.phone = phone ?: user.phone
    user.password = password
    user.claimed = true
    user.valid = 1
    user.policiesAccepted = b.bool("privacy_terms_accepted_on")
    return userJson(user)
}

fun Store.getUser(c: Call, id: Int): Any {
    val user = users[id]?.takeIf { !it.deleted } ?: fail(404, "User not found.")
    if (user.id != c.user.id && customers.none { it.userId == id && c.user.manages(it.locationId) }) fail(403, "Not allowed.")
    return userJson(user)
}

/** PUT users/{id}: terms, password, push-notification provider or device token, by the keys present. */
fun Store.updateUser(c: Call, id: Int): Any {
    val user = self(c, id)
    val b = c.body
    if (b.has("password") || b.has("current_password")) {
        if (user.password == null || b.str("current_password") != user.password) fail(403, "The current password is incorrect.")
        checkPassword(b.str("password"))
        user.password = b.str("password")
    }
    if (b.has("privacy_terms_accepted_on")) user.policiesAccepted = b.bool("privacy_terms_accepted_on")
    if (b.has("push_notifications_provider")) {
        val providerId = b.int("push_notifications_provider") ?: 0
        if (providerId != 0 && provider(providerId)?.let { user.manages(it.locationId) } != true) fail(400, "Unknown provider.")
        user.pushProvider = providerId.takeIf { it != 0 }
    }
    if (b.has("device_token")) {
        val token = b.str("device_token")?.trim().orEmpty()
        if (token.isEmpty()) fail(400, "Missing device token.")
        users.values.forEach { it.deviceTokens.remove(token) }
        user.deviceTokens[token] = b.str("device_os") ?: "android"
    }
    return userJson(user)
}

/** POST users/{id}: profile fields that are present. */
fun Store.saveProfile(c: Call, id: Int): Any {
    val user = self(c, id)
    val b = c.body
    b.str("first_name")?.trim()?.let { if (it.isEmpty()) fail(400, "Please enter your name.") else user.firstName = it }
    b.str("last_name")?.let { user.lastName = it.trim() }
    b.str("email_address")?.trim()?.let {
        if (!it.matches(emailPattern)) fail(400, "Please enter a valid email address.")
        if (userByEmail(it)?.let { other -> other.id != user.id } == true) fail(400, "An account with this email address already exists.")
        user.email = it
    }
    b.str("phone_number")?.let { user.phone = it.trim().ifEmpty { null } }
    return userJson(user)
}

/** A client's saved locations, or the locations an admin manages. */
fun Store.userLocations(c: Call, id: Int): Any {
    val user = self(c, id)
    return (if (user.isAdmin) user.managedLocations else user.locations).mapNotNull { location(it) }.map { locationJson(it) }
}

fun Store.addLocation(c: Call, id: Int): Any {
    val user = self(c, id)
    val loc = locationBySlug(c.body.str("location_slug")?.trim()) ?: fail(400, "Invalid location.")
    if (loc.id in user.locations) fail(400, "Location already added.")
    user.locations.add(loc.id)
    if (user.homeLocation == null) user.homeLocation = loc.id
    link(user.id, loc.id)
    return userJson(user)
}

fun Store.removeLocation(c: Call, id: Int): Any {
    val user = self(c, id)
    val locationId = c.query["location_id"]?.toIntOrNull()
    if (locationId == null || !user.locations.remove(locationId)) fail(404, "Location not found.")
    if (user.homeLocation == locationId) user.homeLocation = user.locations.firstOrNull()
    return userJson(user)
}

fun Store.resetPassword(c: Call): Any {
    val user = userByEmail(c.query["username"]) ?: fail(404, "No account uses this email address.")
    outbox.add("reset-password ${user.email}")
    return emptyMap<String, Any>()
}

/** DELETE v3/profile: refused with a JSON object naming the reason. */
fun Store.deleteProfile(c: Call): Any {
    val user = c.user
    if (user.isAdmin) fail(400, mapOf("reason" to "contactSupportToComplete", "message" to "Please contact support to delete an admin account."))
    if (bookings.values.any { it.userId == user.id && !it.cancelled && it.startsAt.isAfter(now(location(it.locationId)!!)) }) {
        fail(400, mapOf("reason" to "hasUpcomingBookings", "message" to "Please cancel your upcoming bookings before deleting your account."))
    }
    user.deleted = true
    user.deviceTokens.clear()
    tokens.values.removeIf { it.first == user.id }
    waitList.removeIf { it.userId == user.id }
    return emptyMap<String, Any>()
}

/*
 * Stores a User as JSON, plus separate email and password strings, through Storage. load returns
 * null when nothing is stored, because Gson gives null for null input, and also when parsing
 * throws.
 */
package com.dalmerix.app.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dalmerix.app.models.User

class UserPersistence (private val storage: Storage) {
    fun load(): User? {
        try {
            val json = storage.getString(USER_KEY)
            return GsonBuilder().create().fromJson(json, User::class.java)
        } catch (e: Exception) {
            println(e.message)
        }

        return null
    }

    fun save(user: User) = storage.save(USER_KEY, Gson().toJson(user))

    fun saveEmail(email: String) = storage.save(EMAIL_KEY, email)

    fun savePassword(password: String) = storage.save(PASSWORD_KEY, password)

    val email: String get() = storage.getString(EMAIL_KEY) ?: ""

    val password: String get() = storage.getString(PASSWORD_KEY) ?: ""

    /**
     * Removes only the user entry, leaving the email and password stored.
     */
    fun reset() = storage.reset(USER_KEY)

    companion object {
        const val USER_KEY = "user"
        const val EMAIL_KEY = "email"
        const val PASSWORD_KEY = "password"
    }
}

/*
 * Keeps the API client's credentials in step with persistent storage. The constructor copies the
 * saved token, user id and username into the api object. login writes all three to both places,
 * refreshToken replaces only the token, and reset clears everything. The remaining calls forward
 * to the api on the IO dispatcher and never touch stored credentials. An Unauthorized error from
 * login or refresh wipes the session before the error is rethrown.
 */
package com.dalmerix.app.repositories

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.CredentialResponse
import com.dalmerix.app.models.User
import com.dalmerix.app.utils.Storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository(
    private val api: DalmerixApi,
    private val storage: Storage
) {
    companion object {
        const val STORAGE_KEY_FOR_USERNAME = "api.username"
        const val STORAGE_KEY_FOR_TOKEN = "api.token"
        const val STORAGE_KEY_FOR_USER_ID = "api.user_id"
    }

    init {
        // Restores a saved session, so a new instance reuses earlier credentials without a fresh
        // login.
        api.token = storage.getString(STORAGE_KEY_FOR_TOKEN)
        api.userId = storage.getString(STORAGE_KEY_FOR_USER_ID)
        api.username = storage.getString(STORAGE_KEY_FOR_USERNAME)
    }

    fun reset() {
        storage.reset(STORAGE_KEY_FOR_TOKEN)
        storage.reset(STORAGE_KEY_FOR_USER_ID)
        storage.reset(STORAGE_KEY_FOR_USERNAME)
        api.token = null
        api.userId = null
        api.username = null
    }

    suspend fun login(username: String, password: String): CredentialResponse {
        return withContext(Dispatchers.IO) {
            try {
                val credentials = api.login(username, password)
                // Storage is written before the api fields, so if a save throws, the api keeps its
                // previous credentials. The numeric user id is stored as text, so 42 becomes "42".
                storage.save(STORAGE_KEY_FOR_USERNAME, username)
                storage.save(STORAGE_KEY_FOR_TOKEN, credentials.token)
                storage.save(STORAGE_KEY_FOR_USER_ID, credentials.userId.toString())

                api.token = credentials.token
                api.userId = credentials.userId.toString()
                api.username = username

                credentials
            } catch (e: DalmerixApiException) {
                // Only Unauthorized clears the session; other API errors keep the current
                // credentials. Every caught error is rethrown, and exceptions of other types pass
                // through untouched.
                if (e.info is DalmerixApiErrorInfo.Unauthorized) {
                    reset()
                }
                throw e
            }
        }
    }

    suspend fun refreshToken(userId: Int): CredentialResponse {
        return withContext(Dispatchers.IO) {
            try {
                // Username and user id stay unchanged; only the token is replaced, first in the
                // api and then in storage.
                val credentials = api.refreshToken(userId)
                api.token = credentials.token
                storage.save(STORAGE_KEY_FOR_TOKEN, credentials.token)

                credentials
            } catch (e: DalmerixApiException) {
                if (e.info is DalmerixApiErrorInfo.Unauthorized) {
                    reset()
                }
                throw e
            }
        }
    }

    suspend fun recoverEmail(email: String) {
        return withContext(Dispatchers.IO) {
            api.recoverEmail(email)
        }
    }

    suspend fun signup(name: String, password: String, email: String, phone: String): User {
        return withContext(Dispatchers.IO) {
            api.signup(name, password, email, phone)
        }
    }

    suspend fun saveProfile(userId: Int, firstName: String?, lastName: String?, email: String?, phone: String?): User {
        return withContext(Dispatchers.IO) {
            api.saveProfile(userId, firstName, lastName, email, phone)
        }
    }

    suspend fun changePassword(userId: Int, currentPassword: String, password: String) {
        return withContext(Dispatchers.IO) {
            api.changePassword(userId, currentPassword, password)
        }
    }

    suspend fun acceptTerms(userId: Int) {
        return withContext(Dispatchers.IO) {
            api.acceptTerms(userId)
        }
    }

    /**
     * No reset follows a successful deletion, so the credentials remain in storage and in the api
     * until the caller clears them.
     */
    suspend fun deleteAccount() {
        return withContext(Dispatchers.IO) {
            api.deleteAccount()
        }
    }
}

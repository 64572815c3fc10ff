/*
 * Uploads this device's Firebase push token to the Dalmerix API once both a user id and a token
 * are known. The init block fetches the token asynchronously and setUserId supplies the user. Both
 * call uploadToken, so the two can arrive in either order. The last uploaded token is kept in
 * memory and saved to Storage, so repeat uploads are skipped, and reset clears both.
 */
package com.dalmerix.app.repositories

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.utils.Storage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirebaseTokenRepository(
    private val api: DalmerixApi,
    private val storage: Storage
) {

    companion object {
        const val DALMERIX_API_PLATFORM = "android"
        const val STORAGE_KEY_UPLOADED_TOKEN = "firebase.token.uploaded"
        const val LOGGING_TAG = "FIREBASE_TOKEN_REPO"
    }

    /**
     * Set by setUserId and read by uploadToken. While it is null, uploadToken returns without
     * uploading.
     */
    private var userId: Int? = null
    private var deviceTokenCurrent: String? = null
    private var deviceTokenUploaded: String? = null

    init {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    log("Firebase getInstance failed", task.exception)
                    return@addOnCompleteListener
                }

                // If a task succeeds but has no token, the callback stops here without logging,
                // and deviceTokenCurrent keeps its old value.
                val tokenLocal = task.result?.token ?: return@addOnCompleteListener
                deviceTokenCurrent = tokenLocal

                CoroutineScope(Dispatchers.IO).launch {
                    uploadToken()
                }
            }
    }

    private fun log(msg: String, exception: Exception? = null) {
        Log.d(LOGGING_TAG, msg, exception)
    }

    suspend fun setUserId(value: Int?) {
        userId = value
        uploadToken()
    }

    /**
     * Clearing the uploaded token means the next setUserId uploads again, even if the device token
     * has not changed.
     */
    fun reset() {
        userId = null
        deviceTokenUploaded = null
        storage.reset(STORAGE_KEY_UPLOADED_TOKEN)
    }

    private suspend fun uploadToken() {
        val uid = userId ?: return
        val token = deviceTokenCurrent ?: return

        // Skip if newest token already uploaded
        if (deviceTokenUploaded == token) return

        // Failures are only logged and deviceTokenUploaded is left as it was, so a later setUserId
        // call or token fetch tries the upload again.
        withContext(Dispatchers.IO) {
            try {
                api.savePushNotificationToken(uid, token, DALMERIX_API_PLATFORM)
                // Remember the uploaded token, also in local storage
                deviceTokenUploaded = token
                storage.save(STORAGE_KEY_UPLOADED_TOKEN, token)
            } catch (e: DalmerixApiException) {
                log("Dalmerix API error ${e.info}", e)
            } catch (e: Exception) {
                log("General error", e)
            }
        }
    }

}

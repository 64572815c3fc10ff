package com.dalmerix.app.utils

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/**
 * The slug of the location whose store link brought this install: the install referrer, read from
 * the store once and then kept in Storage. An install with no campaign referrer gets the store's
 * own "utm_source=google-play&utm_medium=organic", which callers tell apart by its "-".
 */
class Install(val context: Context, private val storage: Storage) {

    /**
     * Asks the store only until a referrer has been stored; where the store's service is missing
     * or fails, nothing is stored and the next start asks again.
     */
    fun start() {
        if (storage.getString(STORAGE_KEY_FOR_SLUG) != null) return

        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        storage.save(STORAGE_KEY_FOR_SLUG, client.installReferrer.installReferrer)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    fun getSlug(): String? = storage.getString(STORAGE_KEY_FOR_SLUG)

    companion object {
        const val STORAGE_KEY_FOR_SLUG = "install.slug"
    }
}

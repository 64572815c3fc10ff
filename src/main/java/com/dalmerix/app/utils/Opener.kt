package com.dalmerix.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands an email address or a phone number to the apps that write mail or dial. Intents start from
 * the activity given to setActivity, or from the application context while there is none.
 */
class Opener(val context: Context) {
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * A null or blank address opens nothing.
     */
    fun sendEmail(email: String?) {
        if (email.isNullOrBlank()) return
        start(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim())))
    }

    /**
     * Opens the dialer with the number filled in; the call itself is left to the user.
     */
    fun dialPhone(phone: String?) {
        if (phone.isNullOrBlank()) return
        start(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone.trim()))))
    }

    private fun start(intent: Intent) {
        val starter: Context = activity ?: context.also { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        try {
            starter.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on the device handles it: nothing opens.
            println(e)
        }
    }
}

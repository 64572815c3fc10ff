// Stand-in for the device's Google Play services (package com.google.android.gms), not the app's
// code: only its instance-ID registration, which firebase-iid asks for this install's token. The
// JVM host has no Play services; a device has them, so the Robolectric host installs this one.
package com.dalmerix.stubs.playservices

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import java.util.UUID
import org.robolectric.Shadows.shadowOf

/**
 * firebase-iid 20.1.5 checks that com.google.android.gms holds c2dm's SEND permission, and from
 * version 12000000 on binds to its REGISTER service and sends each request as a Message; the reply
 * to Message.replyTo carries the request's arg1 and, in its "data" bundle, "registration_id".
 * Every request is answered with one token, made when the host installs this.
 */
object PlayServices {
    private const val PACKAGE = "com.google.android.gms"

    fun install(app: Application) {
        val token = UUID.randomUUID().toString()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = PACKAGE
            longVersionCode = 12_451_000
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        val register = Messenger(Handler(Looper.getMainLooper()) { request ->
            request.replyTo.send(Message.obtain().apply {
                arg1 = request.arg1
                data = bundleOf("data" to bundleOf("registration_id" to token))
            })
            true
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.c2dm.intent.REGISTER").setPackage(PACKAGE),
            ComponentName(PACKAGE, PlayServices::class.java.name),
            register.binder,
        )
    }
}

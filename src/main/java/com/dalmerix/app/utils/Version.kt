/*
 * Reports device and app version details, with OS values taken from Build and app version name and
 * code taken from the package manager; source combines these into one descriptor string.
 */
package com.dalmerix.app.utils

import android.content.Context
import android.os.Build

class Version(val context: Context) {

    val osVersion: String get() = android.os.Build.VERSION.RELEASE

    val sdkVersion: String get() = Build.VERSION.SDK_INT.toString()

    private val model: String get() = android.os.Build.MODEL

    private val platform: String get() = "android"

    val releaseVersionNumber: String
        get() {
            // Each read queries the package manager again, because nothing is cached.
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }

    val buildVersionNumber: String
        get() {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        }

    /**
     * Fields are joined with "|", for example
     * platform=android|osversion=13|model=X|appversion=2.1|appbuild=42.
     */
    val source: String get() {
        return mutableListOf(
            "platform=$platform",
            "osversion=$osVersion",
            "model=$model",
            "appversion=${releaseVersionNumber}",
            "appbuild=${buildVersionNumber}"
        ).joinToString("|")
    }
}

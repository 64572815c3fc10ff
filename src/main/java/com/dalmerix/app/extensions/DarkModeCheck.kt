/*
 * Reports whether the current configuration is in night mode, for fragments and activities alike,
 * by masking the night bits out of uiMode.
 */
package com.dalmerix.app.extensions

import android.app.Activity
import android.content.res.Configuration

import androidx.fragment.app.Fragment

fun Fragment.isDarkMode(): Boolean {
    // The mask keeps only the night-mode bits, since uiMode also packs the UI type.
    val nightModeFlags: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    // Only UI_MODE_NIGHT_YES yields true; undefined and any other value count as light mode.
    return when (nightModeFlags) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        else -> false
    }
}

fun Activity.isDarkMode(): Boolean {
    val nightModeFlags: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return when (nightModeFlags) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        else -> false
    }
}

/*
 * Wraps a single private SharedPreferences file named by a string resource. Writes use apply(), so
 * memory updates at once while the disk write happens in the background.
 */
package com.dalmerix.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.dalmerix.app.R

class Storage(context: Context) {
    private val preferenceFileKey = context.getString(R.string.android_preference_file_key)
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE)

    fun save(key: String, value: String?) = sharedPrefs.edit().putString(key, value).apply()
    fun getString(key: String, defaultValue: String? = null): String? = sharedPrefs.getString(key, defaultValue)
    fun reset(key: String) = sharedPrefs.edit().remove(key).apply()
}

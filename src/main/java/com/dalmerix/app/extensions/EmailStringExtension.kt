/*
 * Checks a possibly null string against Android's email address pattern; null is invalid.
 */
package com.dalmerix.app.extensions

import android.util.Patterns

fun String?.isEmailValid(): Boolean {
    return if (this == null)
        false
    else
        Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

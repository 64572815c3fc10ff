/*
 * Sets or clears window flag bits on an activity's window.
 */
package com.dalmerix.app.extensions

import android.app.Activity

fun Activity.setWindowFlag(bits: Int, on: Boolean) {
    val win = window
    val winParams = win.attributes
    if (on) {
        winParams.flags = winParams.flags or bits
    } else {
        winParams.flags = winParams.flags and bits.inv()
    }
    // Reassigning the attributes is what applies the edited flags to the window.
    win.attributes = winParams
}

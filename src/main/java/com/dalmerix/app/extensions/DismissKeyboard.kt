/*
 * Hides the soft keyboard from a fragment by asking the input method manager to hide it for the
 * focused view's window.
 */
package com.dalmerix.app.extensions

import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun Fragment.dismissKeyboard() {
    val inputMethodManager = requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager

    // Nothing happens when no editor accepts text or no view has focus.
    if (inputMethodManager.isAcceptingText) {
        requireActivity().currentFocus?.let {
            inputMethodManager.hideSoftInputFromWindow(
                    it.windowToken, 0)
        }
    }
}

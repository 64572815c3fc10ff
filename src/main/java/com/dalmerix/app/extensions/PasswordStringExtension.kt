/*
 * Validates a password as non-null, non-blank and 8 to 72 characters long inclusive.
 */
package com.dalmerix.app.extensions

fun String?.isPasswordValid(): Boolean =
    if (this == null) {
        false
    } else if (isBlank()) {
        false
    } else if (length < 8) {
        false
    } else length <= 72

/*
 * Turns HTML-encoded text into plain text by parsing it in legacy mode and dropping the markup.
 */
package com.dalmerix.app.extensions

import android.text.Html

fun String.htmlUnescape(): String =
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()

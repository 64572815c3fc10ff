/*
 * Smoothly scrolls so the last child's bottom plus bottom padding meets the visible bottom edge.
 */
package com.dalmerix.app.extensions

import android.widget.ScrollView

fun ScrollView.scrollToBottom() {
    smoothScrollBy(
        0,
        getChildAt(childCount - 1).bottom + paddingBottom - (scrollY + height)
    )
}

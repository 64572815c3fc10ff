/*
 * Adds a vertical divider drawn with the app's divider drawable to a recycler view, and removes a
 * decoration again.
 */
package com.dalmerix.app.extensions

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.dalmerix.app.R

fun RecyclerView.attachDivider() {
    val dividerItemDecoration = DividerItemDecoration(
        context,
        DividerItemDecoration.VERTICAL
    )

    // The !! throws if the divider drawable cannot be loaded.
    val drawable = ContextCompat.getDrawable(context, R.drawable.divider)!!

    dividerItemDecoration.setDrawable(drawable)
    addItemDecoration(dividerItemDecoration)
}

fun RecyclerView.detachDivider() {
    if (itemDecorationCount > 0) {
        // Removes whatever sits at index 0, so this undoes attachDivider only when that divider
        // was added first.
        removeItemDecorationAt(0)
    }
}

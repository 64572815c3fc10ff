/*
 * Gives a snackbar a new swipe behavior that dismisses it when swiped in any direction.
 */
@file:JvmName("SnackbarMessageKt")

package com.dalmerix.app.utils

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

fun Snackbar.swipeAnyDirectionToDismiss() {
    val behavior = BaseTransientBottomBar.Behavior()
    behavior.setSwipeDirection(BaseTransientBottomBar.Behavior.SWIPE_DIRECTION_ANY)

    this.behavior = behavior
}

/*
 * Resolves theme attributes to raw color values for a context; each of the four helpers resolves
 * one platform color attribute through themeColor.
 */
package com.dalmerix.app.extensions

import android.content.Context
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

fun Context.themeColor(@AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    // References are followed, and data is returned without checking the resolved type or whether
    // resolution succeeded.
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.data
}

@ColorInt
fun Context.colorPrimaryDarkFromTheme(): Int =
    themeColor(android.R.attr.colorPrimaryDark)

@ColorInt
fun Context.colorBackgroundFromTheme(): Int =
    themeColor(android.R.attr.colorBackground)

@ColorInt
fun Context.textColorSecondaryFromTheme(): Int =
    themeColor(android.R.attr.textColorSecondary)

@ColorInt
fun Context.textColorFromTheme(): Int =
    themeColor(android.R.attr.textColor)

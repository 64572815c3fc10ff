/*
 * Builds theme-tinted Font Awesome icon drawables for fragments: drawableIcon sizes an icon in dp
 * and colors it with the theme's text color, and each named helper picks one icon at the default
 * 16 dp size.
 */
package com.dalmerix.app.extensions

import androidx.fragment.app.Fragment

import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp

/**
 * requireContext throws if the fragment is not attached, so call this only while it has a context.
 */
fun Fragment.drawableIcon(icon: IIcon, size: Int = 16): IconicsDrawable =
    IconicsDrawable(requireContext(), icon).apply {
        sizeDp = size
        // The tint is read once from the theme's text color, so a later theme change does not
        // recolor an icon already built.
        colorInt = requireContext().textColorFromTheme()
    }

fun Fragment.nameIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_user)

fun Fragment.emailIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_envelope)

fun Fragment.phoneIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_phone)

fun Fragment.passwordIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_key)

fun Fragment.calendarIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_calendar)

fun Fragment.locationIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_map_pin)

fun Fragment.openingIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_calendar_day)

fun Fragment.clientIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_user_alt)

fun Fragment.plusIcon(): IconicsDrawable =
    drawableIcon(FontAwesome.Icon.faw_plus)

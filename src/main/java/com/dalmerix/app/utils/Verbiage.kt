/*
 * Chooses service designation text: a location whose slug contains "mattyspattys" gets dedicated
 * singular and plural string resources, while any other location, or a null one, gets the default
 * wording.
 */
package com.dalmerix.app.utils

import android.content.Context
import com.dalmerix.app.R
import com.dalmerix.app.models.Location

class Verbiage(val context: Context) {

    fun serviceNameSingular(location: Location?): String {
        val name = if (location != null && location.isMattysPattys) {
            R.string.service_designation_mattyspattys_singular
        } else {
            R.string.service_designation_default_singular
        }
        return context.getString(name)
    }

    fun serviceNamePlural(location: Location?): String {
        val name = if (location != null && location.isMattysPattys) {
            R.string.service_designation_mattyspattys_plural
        } else {
            R.string.service_designation_default_plural
        }
        return context.getString(name)
    }
}

/**
 * This is a case-sensitive substring test, so the marker can sit anywhere in the slug.
 */
val Location.isMattysPattys get() = slug.contains("mattyspattys")

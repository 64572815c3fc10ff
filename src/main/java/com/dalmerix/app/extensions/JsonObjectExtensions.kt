/*
 * Reads optional primitive fields from a Gson object, returning null when the key is missing, the
 * value is not primitive (such as JSON null), or conversion fails.
 */
package com.dalmerix.app.extensions

import com.google.gson.JsonObject

fun JsonObject.getString(name: String): String? =
        if (has(name).not())
            null
        else if (get(name).isJsonPrimitive.not())
            null
        else try {
            get(name).asString
        } catch (ex: Exception) {
            null
        }

fun JsonObject.getInt(name: String): Int? =
        if (has(name).not())
            null
        else if (get(name).isJsonPrimitive.not())
            null
        else try {
            get(name).asInt
        } catch (ex: Exception) {
            // For example, a non-numeric string makes asInt throw, which yields null.
            null
        }

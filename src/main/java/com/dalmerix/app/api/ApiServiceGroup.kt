/*
 * Gson parses a named service group whose services list nests ApiService objects, with sort_index
 * bound to sortIndex.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiServiceGroup(
    val id: Int,
    val name: String,
    val order: Int?,
    @SerializedName("sort_index")
    val sortIndex: Int?,
    val services: List<ApiService>
)

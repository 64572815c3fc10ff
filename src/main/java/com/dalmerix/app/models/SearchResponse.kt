/*
 * Wraps the list of users returned by a search.
 */
package com.dalmerix.app.models

data class SearchResponse(
    val users: List<SearchUser>
)

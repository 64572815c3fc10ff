/*
 * Runs a search within one location through DalmerixApi, switching to the IO dispatcher so the
 * caller can await it from the main thread.
 */
package com.dalmerix.app.repositories

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.models.SearchResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchRepository(val api: DalmerixApi) {
    suspend fun search(query: String, locationSlug: String): SearchResponse =
        withContext(Dispatchers.IO) { api.search(query, locationSlug) }
}

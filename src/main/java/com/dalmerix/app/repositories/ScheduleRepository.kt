/*
 * Loads a user's locations from DalmerixApi on the IO dispatcher and passes the API's token and
 * username straight through.
 */
package com.dalmerix.app.repositories

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.models.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScheduleRepository(
    private val api: DalmerixApi
) {
    suspend fun loadLocations(userId: Int): List<Location> =
        withContext(Dispatchers.IO) { api.getLocations(userId) }

    /**
     * Runs on the caller's thread without switching dispatchers.
     */
    fun getToken(): String = api.getToken()
    fun getUsername(): String = api.getUsername()
}

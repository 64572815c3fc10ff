/*
 * Runs two notification calls of the given DalmerixApi on the IO dispatcher, so callers on the
 * main thread suspend instead of blocking.
 */
package com.dalmerix.app.repositories

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.models.LocationProvider
import com.dalmerix.app.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdminNotificationsRepository(
    private val api: DalmerixApi
) {

    suspend fun loadNotifications(locationId: Int): List<LocationProvider> = withContext(Dispatchers.IO) {
        api.getNotificationSettings(locationId)
    }

    /**
     * Any exception thrown by the API call propagates to the caller.
     */
    suspend fun saveNotificationProvider(userId: Int, providerId: Int): User = withContext(Dispatchers.IO) {
        api.saveNotificationProvider(userId, providerId)
    }
}

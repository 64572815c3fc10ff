/*
 * Wraps the client and customer calls of DalmerixApi as suspend functions. Each one moves its
 * blocking API call onto the IO dispatcher with withContext, so it can be called from the main
 * thread. Each function returns or throws whatever the matching API call does, and the class keeps
 * no state between calls.
 */
package com.dalmerix.app.repositories

import com.dalmerix.app.api.ApiBookingUser
import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.models.Customer
import com.dalmerix.app.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClientRepository(private val api: DalmerixApi) {
    suspend fun createClient(
        name: String,
        email: String,
        phone: String,
        slug: String,
        sendEmail: Boolean
    ): User =
        withContext(Dispatchers.IO) {
            api.createUser(name, email, phone, slug, sendEmail)
        }

    suspend fun getCustomers(userId: Int): List<Customer> =
        withContext(Dispatchers.IO) {
            api.getCustomers(userId)
        }

    suspend fun blockCustomer(id: Int) {
        return withContext(Dispatchers.IO) {
            api.blockCustomer(id)
        }
    }

    suspend fun undoBlockCustomer(id: Int) {
        return withContext(Dispatchers.IO) {
            api.undoBlockCustomer(id)
        }
    }

    /**
     * Unlike the block and unblock calls, which return nothing, this returns the booking user that
     * the API sends back.
     */
    suspend fun requirePayment(userId: Int): ApiBookingUser {
        return withContext(Dispatchers.IO) {
            api.requirePayment(userId)
        }
    }

    suspend fun undoRequirePayment(userId: Int): ApiBookingUser {
        return withContext(Dispatchers.IO) {
            api.undoRequirePayment(userId)
        }
    }
}

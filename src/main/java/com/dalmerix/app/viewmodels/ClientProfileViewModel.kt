/*
 * Fetches a user's customers and switches a customer between blocked and unblocked through
 * ClientRepository, running each request in viewModelScope. onCustomerRequest is true while either
 * request runs. A failure sets onCustomerRequestError to true instead of passing the exception on.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalmerix.app.api.ApiBookingUser
import com.dalmerix.app.models.Customer
import com.dalmerix.app.repositories.ClientRepository

import kotlinx.coroutines.launch

class ClientProfileViewModel(private val clientRepository: ClientRepository) : ViewModel() {
    val user = MutableLiveData<ApiBookingUser>()
    val customers = MutableLiveData<List<Customer>>()
    val onCustomerRequest = MutableLiveData(false)
    val onCustomerRequestError = MutableLiveData<Boolean>()

    fun getCustomers(userId: Int) = viewModelScope.launch {
        onCustomerRequest.value = true
        try {
            customers.value = clientRepository.getCustomers(userId)
        } catch (ex: Exception) {
            // After a failure, customers keeps whatever list it held before.
            onCustomerRequestError.value = true
        }
        onCustomerRequest.value = false
    }

    fun updateCustomerBlockedStatus(customer: Customer, isBlocking: Boolean) = viewModelScope.launch {
        // The flag is set before the request, so the Customer already holds the new state while
        // the call runs.
        customer.blocked = isBlocking
        onCustomerRequest.value = true
        try {
            if (isBlocking) {
                clientRepository.blockCustomer(customer.id)
            } else {
                clientRepository.undoBlockCustomer(customer.id)
            }
        } catch (ex: Exception) {
            // Revert the optimistic change when the request fails
            customer.blocked = !customer.blocked
            // The error flag is only set to true here, so an observer sees the failure but not
            // which request caused it.
            onCustomerRequestError.value = true
        }
        onCustomerRequest.value = false
    }
}

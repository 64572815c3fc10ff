/*
 * Holds one service provider passed in by the caller and publishes it as LiveData for a details
 * screen. Each call replaces the earlier value.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.models.ServiceProvider
import kotlinx.coroutines.launch

class ServiceProviderDetailsViewModel : ViewModel() {

    var serviceProviderData = MutableLiveData<ServiceProvider>()

    fun loadProvider(serviceProvider: ServiceProvider) = viewModelScope.launch {
        serviceProviderData.value = serviceProvider
    }
}

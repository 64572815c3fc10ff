/*
 * Holds one service handed in by the caller and republishes it as LiveData for a details screen to
 * observe.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.models.Service
import kotlinx.coroutines.launch

class ServiceDetailsViewModel : ViewModel() {
    var serviceData = MutableLiveData<Service>()

    fun loadService(service: Service) = viewModelScope.launch {
        serviceData.value = service
    }

}

/*
 * Extension functions on BookViewModel that fetch booking data from bookRepository in
 * viewModelScope coroutines and publish the results through the view model's observable fields.
 * Each loader reads the ids it needs from view model state and returns without doing anything if
 * one is missing. Otherwise it raises a fetching flag, calls the repository and clears the flag
 * afterwards. On failure it posts an Event carrying the API error info, or Unknown for any other
 * exception. Callers must set earlier selections such as locationId, serviceId, providerId and
 * openingDate before calling the loader that needs them.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.BookingLogic
import com.dalmerix.app.models.ProviderPickingStrategy
import com.dalmerix.app.models.ServiceGroup
import com.dalmerix.app.utils.Event
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDateTime

/**
 * A DalmerixApiException keeps its own info, and every other Exception is reported as Unknown, so
 * the UI gets one error event per failed call.
 */
fun BookViewModel.loadLocations(userId: Int) = this.viewModelScope.launch {
    isFetchingLocations.value = true
    try {
        locations.value = bookRepository.loadLocations(userId)
    } catch (e: DalmerixApiException) {
        onLocationLoadingError.value = Event(e.info)
    } catch (e: Exception) {
        onLocationLoadingError.value = Event(DalmerixApiErrorInfo.Unknown)
    }
    isFetchingLocations.value = false
}

fun BookViewModel.loadServices() = this.viewModelScope.launch {
    // Without a location the coroutine ends before isFetchingServices is set, so no loading state
    // or error is shown.
    val localLocationId = locationId ?: return@launch

    isFetchingServices.value = true
    try {
        // no time argument is sent while push notification data is present
        val time = if (pushNotificationData.value != null) null else openingDate
        val groups: List<ServiceGroup> = bookRepository.getServiceGroups(localLocationId, providerId, openingDate, time)
        // Groups whose services list is empty are ignored only when counting, not when publishing.
        val groupsWithServices = groups.filter { it.services.isNotEmpty() }

        // With exactly one non-empty group, group selection is skipped. For example, groups A (0
        // services) and B (3 services) set services to B's 3. Any other non-empty response
        // publishes the full unfiltered groups list. An empty response updates neither field.
        if (groupsWithServices.size == 1) {
            services.value = groupsWithServices[0].services
        } else if (groups.isNotEmpty()) {
            serviceGroups.value = groups
        }
    } catch (e: DalmerixApiException) {
        onServiceLoadingError.value = Event(e.info)
    } catch (e: Exception) {
        onServiceLoadingError.value = Event(DalmerixApiErrorInfo.Unknown)
    }
    isFetchingServices.value = false
}

fun BookViewModel.loadProviders() = this.viewModelScope.launch {
    val localServiceId = serviceId ?: return@launch
    // The chosen location wins over initialLocation; if both are null, no request is made.
    val localLocation = location.value ?: initialLocation.value ?: return@launch

    isFetchingProviders.value = true
    try {
        providers.value = bookRepository.getServiceProviders(localServiceId, localLocation)
    } catch (e: DalmerixApiException) {
        onProvidersLoadingError.value = Event(e.info)
    } catch (e: Exception) {
        onProvidersLoadingError.value = Event(DalmerixApiErrorInfo.Unknown)
    }
    isFetchingProviders.value = false
}

fun BookViewModel.loadCustomFields() = this.viewModelScope.launch {
    val localLocationSlug = locationSlug ?: return@launch

    isFetchingCustomFields.value = true
    try {
        customFields.value = bookRepository.loadCustomFields(localLocationSlug)
    } catch (e: DalmerixApiException) {
        onCustomFieldsLoadingError.value = Event(e.info)
    } catch (e: Exception) {
        onCustomFieldsLoadingError.value = Event(DalmerixApiErrorInfo.Unknown)
    }
    isFetchingCustomFields.value = false
}

fun BookViewModel.loadServiceOptions() = this.viewModelScope.launch {
    val localServiceId = serviceId ?: return@launch
    // A provider must be chosen as well as a service, since options are fetched per
    // service-provider pair.
    val localProviderId = providerId ?: return@launch

    isFetchingServiceOptions.value = true
    try {
        serviceOptions.value = bookRepository.loadServiceOptions(localServiceId, localProviderId)
    } catch (e: DalmerixApiException) {
        onServiceOptionsLoadingError.value = Event(e.info)
    } catch (e: Exception) {
        onServiceOptionsLoadingError.value = Event(DalmerixApiErrorInfo.Unknown)
    }
    isFetchingServiceOptions.value = false
}

fun BookViewModel.loadOpenings(append: Boolean = false) = this.viewModelScope.launch {
    val localLocationSlug = locationSlug ?: return@launch
    val localServiceId = serviceId ?: return@launch
    val localProviderId = providerId
    val pushData = pushNotificationData.value

    // The start date is chosen in this order: push notification date, then loadMoreOpeningsDate,
    // then the current time.
    val date = pushData?.date ?: loadMoreOpeningsDate.value ?: LocalDateTime.now()

    val dateString = DalmerixDate.string(date, DalmerixDateOutputFormat.DateForApi)!!

    isFetchingOpenings.value = true
    try {
        // The previous error is reset to null at the start of each request, so an old failure does
        // not stay visible during a retry.
        onOpeningsLoadingError.value = null
        val serviceOptionIds = selectedServiceOptions.value?.map { it.id }
        val results = bookRepository.loadOpenings(localLocationSlug, localServiceId, localProviderId, dateString, serviceOptionIds)

        // Appending copies the current list and assigns a new one rather than mutating in place.
        // For example, 5 existing openings plus 3 results publish a list of 8.
        if (append) {
            val mutableList = (openings.value ?: listOf()).toMutableList()
            mutableList += results
            openings.value = mutableList
        } else {
            openings.value = results
        }
    } catch (e: DalmerixApiException) {
        onOpeningsLoadingError.value = Event(e.info)
    } catch (e: Exception) {
        onOpeningsLoadingError.value = Event(DalmerixApiErrorInfo.Unknown)
    }
    isFetchingOpenings.value = false
}

fun BookViewModel.loadMoreOpenings() {
    // The start date is advanced before the appended load is launched.
    incrementStartDateForOpenings()
    loadOpenings(append = true)
}

fun BookViewModel.loadOpeningsFrom(newDate: LocalDateTime) {
    // This replaces the openings instead of appending. A pending push notification date still
    // takes precedence over newDate.
    loadMoreOpeningsDate.value = newDate
    loadOpenings()
}

fun BookViewModel.loadOpenTimes() = this.viewModelScope.launch {
    val localLocationSlug = locationSlug ?: return@launch
    val localServiceId = serviceId ?: return@launch
    val localService = service.value ?: return@launch
    val localProviderId = providerId
    // Unlike loadOpenings, a date that cannot be formatted ends the coroutine quietly.
    val dateString = DalmerixDate.string(openingDate, DalmerixDateOutputFormat.DateForApi) ?: return@launch

    isFetchingOpenTimes.value = true
    try {
        val serviceOptionIds = selectedServiceOptions.value?.map { it.id }
        val results = bookRepository.loadOpenTimes(dateString, localLocationSlug, localServiceId, localProviderId, serviceOptionIds)

        // Group services publish the raw times. Other services pass them through
        // BookingLogic.organizeOpenTimes with the loaded providers, using the picking strategy of
        // the chosen location, then initialLocation, then Random.
        if (localService.isGroup) {
            openTimes.value = results
        } else {
            val localLocation = location.value
            val providerPickingStrategy = localLocation?.providerPickingStrategy ?: initialLocation.value?.providerPickingStrategy ?: ProviderPickingStrategy.Random
            openTimes.value = BookingLogic.organizeOpenTimes(results, providerPickingStrategy, providers.value)
        }
    } catch (e: DalmerixApiException) {
        onOpenTimesLoadingError.value = Event(e.info)
    } catch (e: Exception) {
        onOpenTimesLoadingError.value = Event(DalmerixApiErrorInfo.Unknown)
    } finally {
        // Here the flag is reset in finally, so it is also cleared if a non-Exception throwable
        // escapes.
        isFetchingOpenTimes.value = false
    }
}

fun BookViewModel.loadEndTimes() = this.viewModelScope.launch {
    val localLocationSlug = locationSlug ?: return@launch
    val localServiceId = serviceId ?: return@launch
    val dateString = DalmerixDate.string(openingDate, DalmerixDateOutputFormat.DateForApi) ?: return@launch
    val openTimeString = DalmerixDate.string(openTimeDate, DalmerixDateOutputFormat.TimeForApi) ?: return@launch
    // If no provider was chosen up front, the provider attached to the selected open time is used;
    // this may still be null.
    val localProviderId = providerId ?: openTime.value?.providerId

    isFetchingEndTimes.value = true
    try {
        val serviceOptionIds = selectedServiceOptions.value?.map { it.id }
        endTimes.value = bookRepository.loadEndTimes(dateString, openTimeString, localLocationSlug, localServiceId, localProviderId, serviceOptionIds)
    } catch (e: DalmerixApiException) {
        onEndTimesLoadingError.value = Event(e.info)
    } catch (e: Exception) {
        onEndTimesLoadingError.value = Event(DalmerixApiErrorInfo.Unknown)
    } finally {
        isFetchingEndTimes.value = false
    }
}

fun BookViewModel.getLastBooking() = this.viewModelScope.launch {
    // No selection is required, so this loader has no early return.
    isFetchingLastBookingFormData.value = true
    try {
        lastBookingFormData.value = bookRepository.getLastBooking()
    } catch (e: DalmerixApiException) {
        onFetchLastBookingFormDataError.value = Event(e.info)
    } catch (e: Exception) {
        onFetchLastBookingFormDataError.value = Event(DalmerixApiErrorInfo.Unknown)
    }
    isFetchingLastBookingFormData.value = false
}

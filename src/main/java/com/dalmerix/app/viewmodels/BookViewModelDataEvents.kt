package com.dalmerix.app.viewmodels

import com.dalmerix.app.models.Location
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.Opening
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceDurationType
import com.dalmerix.app.models.ServiceProvider
import org.threeten.bp.LocalDateTime

/** Hydrated lookups cascade from top to bottom. First one... */
fun BookViewModel.onInitialLocationChanged(
    newInitialLocation: Location?
) {
    // When shouldCascadeData is not true, including null, nothing is cleared or loaded.
    if (shouldCascadeData.value != true)
        return

    // Remove current state of data
    services.value = emptyList()
    customFields.value = emptyList()
    // Answers are cleared with the fields so no answer outlives the field list it belonged to.
    customFieldAnswers.value = hashMapOf() // resets answers

    newInitialLocation?.let {
        // Continue the cascade
        loadServices()

        if (it.hasCustomFields) {
            loadCustomFields()
        }
    }
}

fun BookViewModel.onLocationChanged(
    newLocation: Location?
) {
    if (shouldCascadeData.value != true)
        return

    // Remove current state of data
    serviceGroups.value = emptyList()
    services.value = emptyList()
    // Falls back to the initial service rather than to null.
    service.value = initialService.value
    customFields.value = emptyList()
    customFieldAnswers.value = hashMapOf() // resets answers

    newLocation?.let {
        // Continue the cascade
        loadServices()

        if (it.hasCustomFields) {
            loadCustomFields()
        }
    }
}

/** Hydrated lookups cascade from top to bottom. Second one... */
fun BookViewModel.onServiceChanged(
    newService: Service?
) {
    if (shouldCascadeData.value != true)
        return

    // Remove current state of data
    serviceOptions.value = emptyList()
    selectedServiceOptions.value = emptyList() // resets selected options

    // A null isAdmin counts as not admin.
    val isAdmin = this.isAdmin.value == true
    if (isAdmin) {
        // Continue the cascade
        if (newService?.durationType == ServiceDurationType.Variable) {
            loadEndTimes() // When selecting a service as admin load relevant endTimes
        }
        newService?.let {
            // Options load once, using the location if set, otherwise the initial location. With
            // neither set, nothing loads.
            location.value?.let {
                // ... with locationId for service options
                loadServiceOptions() // When selecting a service as admin load relevant serviceOptions
            } ?: initialLocation.value?.let {
                // ... without an locationId for service options (location not chosen yet)
                loadServiceOptions()
            }
        }
    } else {
        // Remove current state of data
        providers.value = emptyList()
        provider.value = null
        openings.value = emptyList()
        opening.value = null
        // Paging of openings restarts from now because the list was just emptied.
        loadMoreOpeningsDate.value = LocalDateTime.now()
        hasSeenServiceOptions.value = false

        location.value?.let { location ->
            newService?.let {
                // Continue the cascade
                loadProviders()

                // Fetch service options and openings if we are NOT selecting providers
                if (!location.canSelectProviders) {
                    // Continue the cascade
                    loadServiceOptions()
                    loadOpenings()
                }
            }
        }
    }
}

/**
 * Provider changed (public app only). Hydrated lookups cascade from top to bottom.
 * Third one...
 */
fun BookViewModel.onProviderChanged(
    newProvider: ServiceProvider?
) {
    if (shouldCascadeData.value != true)
        return

    val isAdmin = this.isAdmin.value == true

    // The admin flow leaves provider-driven state untouched.
    if (isAdmin) // no need to proceed
        return

    // Remove current state of data
    serviceOptions.value = emptyList()
    selectedServiceOptions.value = emptyList() // resets selected options
    hasSeenServiceOptions.value = false
    openings.value = emptyList()
    opening.value = null
    loadMoreOpeningsDate.value = LocalDateTime.now()

    newProvider?.let {
        // Continue the cascade
        loadServiceOptions()
        loadOpenings()
    }
}

/**
 * Hydrated lookups cascade from top to bottom. Fourth one...
 */
fun BookViewModel.onOpeningChanged(
    newOpening: Opening?
) {
    if (shouldCascadeData.value != true)
        return

    // Remove current state of data
    openTimes.value = emptyList()
    openTime.value = null

    newOpening?.let {
        // Continue the cascade
        loadOpenTimes()
    }
}

/**
 * Hydrated lookups cascade from top to bottom. Fifth one...
 * End times are only loaded for services with a variable duration.
 */
fun BookViewModel.onOpenTimeChanged(
    newOpenTime: OpenTime?
) {
    if (shouldCascadeData.value != true)
        return

    // Remove current state of data
    endTimes.value = emptyList()
    endTime.value = null

    newOpenTime?.let {
        // End times exist only for variable-duration services, so fixed ones skip the load.
        if (service.value?.durationType == ServiceDurationType.Variable) {
            loadEndTimes()
        }
    }
}

/**
 * Service options with a duration changed, reload openings (public app only)
 */
fun BookViewModel.onServiceOptionsWithDurationChanged() {
    val isAdmin = this.isAdmin.value == true

    if (isAdmin) // no need to proceed
        return

    // Restart paging from now, since the option durations change which openings fit.
    loadMoreOpeningsDate.value = LocalDateTime.now()
    openings.value = emptyList()
    opening.value = null
    loadOpenings()
}

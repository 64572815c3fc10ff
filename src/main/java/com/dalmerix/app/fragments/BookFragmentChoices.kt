/*
 * Extension functions on BookFragment that fill the booking flow's choice dialogs (location,
 * service, provider, service options, openings, open times, end times) from the current LiveData
 * values in bookViewModel. Each update function picks an adapter from state. A LoadingAdapter is
 * used while the matching fetch flag is true, then an empty or error placeholder where one is
 * handled, otherwise a choose adapter whose onChoose callback writes the pick back into
 * bookViewModel. Values are read once per call, so a dialog changes only when its update function
 * runs again. Calls on a null dialog field do nothing. When no service is chosen yet,
 * updateServicesDialog can call loadLastBookedInfo to preselect from the previous booking.
 */
package com.dalmerix.app.fragments

import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.afollestad.materialdialogs.list.getRecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.adapters.ChooseEndTimeAdapter
import com.dalmerix.app.adapters.ChooseLocationAdapter
import com.dalmerix.app.adapters.ChooseOpenTimeAdapter
import com.dalmerix.app.adapters.ChooseOpeningAdapter
import com.dalmerix.app.adapters.ChooseProviderAdapter
import com.dalmerix.app.adapters.ChooseServiceAdapter
import com.dalmerix.app.adapters.EmptyAdapter
import com.dalmerix.app.adapters.LoadingAdapter
import com.dalmerix.app.adapters.OpeningsErrorAdapter
import com.dalmerix.app.extensions.detachDivider
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.Opening
import com.dalmerix.app.viewmodels.loadOpenings
import com.dalmerix.app.viewmodels.loadOpeningsFrom
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

/**
 * Flattens the catalogue into adapter rows: each group header is followed by its services, and
 * ungrouped services come after all groups. For example, groups [A: s1, s2] plus services [s3]
 * give A, s1, s2, s3. Null LiveData values count as empty.
 */
fun BookFragment.serviceChoices(): List<ChooseServiceAdapter.Row> {
  return mutableListOf<ChooseServiceAdapter.Row>().also { rows ->
    val serviceGroups = bookViewModel.serviceGroups.value.orEmpty()
    for (serviceGroup in serviceGroups) {
      rows.add(ChooseServiceAdapter.ServiceGroupRow(serviceGroup))
      for (service in serviceGroup.services) {
        rows.add(ChooseServiceAdapter.ServiceRow(service))
      }
    }
    val services = bookViewModel.services.value.orEmpty()
    for (service in services) {
      rows.add(ChooseServiceAdapter.ServiceRow(service))
    }
  }
}

fun BookFragment.updateLocationsDialog() {
  // Comparing with true treats a null flag as not loading.
  val isLoading = bookViewModel.isFetchingLocations.value == true
  val locations: List<Location> = bookViewModel.locations.value.orEmpty()

  locationDialog?.let {
    // Loading is checked before emptiness, so an empty list fetched earlier is not shown during a
    // refetch. The divider is detached only for the two placeholder adapters.
    val adapter: RecyclerView.Adapter<*> = if (isLoading) {
      it.getRecyclerView()?.detachDivider()
      LoadingAdapter()
    } else if (locations.isEmpty()) {
      it.getRecyclerView()?.detachDivider()
      EmptyAdapter(getString(R.string.book_choose_location_empty))
    } else {
      ChooseLocationAdapter(
        rows = locations,
        onChoose = { location ->
          val selectedLocation = bookViewModel.location.value
          if (selectedLocation == null || location.id != selectedLocation.id) {
            // Picking the location whose id is already selected posts nothing, so location
            // observers are not notified again. The dialog is dismissed either way.
            bookViewModel.location.postValue(location)
          }
          locationDialog?.dismiss()
        }
      )
    }
    it.customListAdapter(adapter)
  }
}

fun BookFragment.updateServicesDialog(navController: NavController) {
  val isLoading = bookViewModel.isFetchingServices.value == true
  // With neither a chosen nor an initial location, the function returns before touching the
  // dialog, not even showing the loading adapter.
  val location = bookViewModel.location.value ?: bookViewModel.initialLocation.value ?: return

  if (isLoading) {
    serviceDialog?.customListAdapter(LoadingAdapter())
    serviceDialog?.getRecyclerView()?.detachDivider()
  } else {
    val choices = serviceChoices()
    serviceDialog?.customListAdapter(ChooseServiceAdapter(
      navController = navController,
      serviceDialog = serviceDialog,
      rows = choices,
      onChoose = { service ->
        val selectedService = bookViewModel.service.value
        if (selectedService != null && service.id == selectedService.id) {
          // Re-picking the current service only closes the dialog. A different service is posted,
          // and this callback leaves the dialog open.
          serviceDialog?.dismiss()
        } else {
          bookViewModel.service.postValue(service)
        }
      },
    ))

    // Preselection runs only while no service is chosen and the last booking used the same
    // location id as the current one.
    if (bookViewModel.service.value == null) {
      bookViewModel.lastBookingFormData.value?.let { formData ->
        if (location.id == formData.location?.id) {
          loadLastBookedInfo()
        }
      }
    }
  }
}

fun BookFragment.updateProvidersDialog(navController: NavController) {
  val isLoading = bookViewModel.isFetchingProviders.value == true

  if (isLoading) {
    providerDialog?.customListAdapter(LoadingAdapter())
    providerDialog?.getRecyclerView()?.detachDivider()
  } else {
    // If providers or location is null, the dialog keeps whatever adapter it had before, which may
    // still be the loading one.
    val providers = bookViewModel.providers.value ?: return
    val location = bookViewModel.location.value ?: return
    providerDialog?.customListAdapter(ChooseProviderAdapter(
      navController = navController,
      providerDialog = providerDialog,
      rows = providers,
      location = location,
      onChoose = { provider ->
        if (provider.isWalkInOnly) {
          // A walk-in-only provider is never stored. The dialog closes and an alert explains why.
          providerDialog?.dismiss()
          alert.ok(
            getString(R.string.book_walkins_error_message),
            getString(R.string.book_walkins_error_title),
          )
        } else {
          val selectedProvider = bookViewModel.provider.value
          if (selectedProvider != null && provider.id == selectedProvider.id) {
            providerDialog?.dismiss()
          } else {
            bookViewModel.provider.postValue(provider)
          }
        }
      }
    ))
  }
}

fun BookFragment.serviceOptionsChoices(): List<String> {
  val location = bookViewModel.location.value ?: bookViewModel.initialLocation.value
  // With no location at all, both duration and cost are treated as hidden, so titles are bare
  // names.
  val isDurationHidden = location?.isDurationHidden ?: true
  val isCostHidden = location?.isCostHidden ?: true

  return bookViewModel.serviceOptions.value.orEmpty().map { serviceOption ->
    var title = serviceOption.name
    
    if (!isCostHidden || !isDurationHidden) {
      var details = ""
      
      if (!isDurationHidden) {
        serviceOption.durationInMinutes?.let { minutes ->
          if (minutes > 0) {
            details += formatters.duration(Duration.ofMinutes(minutes.toLong()))
          }
        }
      }
      
      // Duration needs a positive minute count and must not be hidden; cost needs a positive
      // costInCents and must not be hidden. With both present, a title reads "Name\n<duration> / <cost>".
      if (!isCostHidden && serviceOption.costInCents > 0) {
        val cost = serviceOption.cost ?: ""
        if (details.isNotEmpty()) {
          details += " / "
        }
        details += cost
      }
      
      if (details.isNotEmpty()) {
        title += "\n$details"
      }
    }

    title
  }
}

fun BookFragment.updateServiceOptionsDialog() {
  val selectedOptions = bookViewModel.selectedServiceOptions.value ?: emptyList()
  val allOptions = bookViewModel.serviceOptions.value ?: emptyList()
  // Selected options are turned into positions in serviceOptions by equality. Those positions
  // match the item order built by serviceOptionsChoices, which maps the same list.
  val selectedIndices = selectedOptions.map { allOptions.indexOf(it) }.toIntArray()

  serviceOptionsDialog?.listItemsMultiChoice(
    items = serviceOptionsChoices(),
    initialSelection = selectedIndices,
    allowEmptySelection = true,
  ) { _, indices, _ ->
    val newSelectedOptions = bookViewModel.serviceOptions.value!!.slice(indices.asIterable())
    bookViewModel.selectedServiceOptions.value = newSelectedOptions
  }
}

fun BookFragment.onPickDate() {
  MaterialDialog(requireActivity()).show {
    datePicker { _, date ->
      val newDate = LocalDateTime.of(date.year, date.month + 1, date.dayOfMonth, 0, 0)
      bookViewModel.loadOpeningsFrom(newDate)
    }
  }
}

fun BookFragment.onToggleFullDays() {
  // Toggles the full-day filter, rebuilds the openings list, then scrolls to its last row. If the
  // RecyclerView has no adapter, the scroll is skipped.
  bookViewModel.toggleHideFullDays()
  updateOpeningsDialog()
  openingDialog?.getRecyclerView()?.let {
    val count = it.adapter?.itemCount ?: return
    openingDialog?.getRecyclerView()?.smoothScrollToPosition(count - 1)
  }
}

fun BookFragment.onJoinWaitList(opening: Opening) {
  MaterialDialog(requireActivity()).show {
    title(R.string.book_wait_list_join_title)
    message(R.string.book_wait_list_join_message)
    negativeButton(R.string.book_wait_list_join_cancel)
    positiveButton(R.string.book_wait_list_join_yes) {
      // If the session has no userId, confirming does nothing.
      sessionViewModel.userId?.let { userId ->
        bookViewModel.joinWaitList(opening, userId)
      }
    }
  }
}

fun BookFragment.onLeaveWaitList(opening: Opening) {
  MaterialDialog(requireActivity()).show {
    title(R.string.book_wait_list_leave_title)
    message(R.string.book_wait_list_leave_message)
    negativeButton(R.string.book_wait_list_leave_cancel)
    positiveButton(R.string.book_wait_list_leave_yes) {
      sessionViewModel.userId?.let { userId ->
        bookViewModel.leaveWaitList(opening, userId)
      }
    }
  }
}

fun BookFragment.updateOpeningsDialog() {
  val isLoading = bookViewModel.isFetchingOpenings.value == true
  // An error counts as present whenever the error holder has content. Loading is still checked
  // first, so a refetch hides an old error.
  val hasError = bookViewModel.onOpeningsLoadingError.value?.peekContent() != null

  openingDialog?.let {
    val adapter: RecyclerView.Adapter<*> = if (isLoading) {
      it.getRecyclerView()?.detachDivider()
      LoadingAdapter()
    } else if (hasError) {
      it.getRecyclerView()?.detachDivider()
      OpeningsErrorAdapter(onRetry = {
        bookViewModel.loadOpenings(false)
      })
    } else {
      // The fragment's own handlers are passed as references, so date picking, the full-day toggle
      // and wait-list actions from inside the list come back to the functions in this file.
      ChooseOpeningAdapter(
        openings = bookViewModel.getDisplayableOpenings(),
        lifecycleOwner = viewLifecycleOwner,
        bookViewModel = bookViewModel,
        onPickDate = this::onPickDate,
        onToggleFullDays = this::onToggleFullDays,
        onJoinWaitList = this::onJoinWaitList,
        onLeaveWaitList = this::onLeaveWaitList,
      )
    }
    it.customListAdapter(adapter)
  }
}

fun BookFragment.updateOpenTimesDialog() {
  val isLoading = bookViewModel.isFetchingOpenTimes.value == true

  if (isLoading) {
    openTimeDialog?.customListAdapter(LoadingAdapter())
    openTimeDialog?.getRecyclerView()?.detachDivider()
  } else {
    val openTimes = bookViewModel.openTimes.value ?: return
    val location = bookViewModel.location.value
    // Providers go to the open-time rows only when the chosen service is a group service.
    // Otherwise null is passed.
    val providers = if (bookViewModel.service.value?.isGroup == true) bookViewModel.providers.value else null
    openTimeDialog?.customListAdapter(ChooseOpenTimeAdapter(
      rows = openTimes,
      location = location,
      providers = providers,
      onChoose = { openTime ->
        bookViewModel.openTime.value = openTime
      }
    ))
  }
}

fun BookFragment.updateEndTimesDialog() {
  val isLoading = bookViewModel.isFetchingEndTimes.value == true

  if (isLoading) {
    endTimeDialog?.customListAdapter(LoadingAdapter())
    endTimeDialog?.getRecyclerView()?.detachDivider()
  } else {
    val endTimes = bookViewModel.endTimes.value ?: return
    endTimeDialog?.customListAdapter(ChooseEndTimeAdapter(
      rows = endTimes,
      onChoose = { endTime ->
        bookViewModel.endTime.value = endTime
      }
    ))
  }
}

// Preselects the service and provider used in the last booking, when they are still offered.
fun BookFragment.loadLastBookedInfo() {
  // Ungrouped services are searched first. Groups are searched only when that list is null or
  // empty. Matching is by id against the last booking's service.
  val formData = bookViewModel.lastBookingFormData.value ?: return
  val services = bookViewModel.services.value

  if (services != null && services.isNotEmpty()) {
    val service = services.find { it.id == formData.service.id }
    if (service != null) {
      // postValue applies on a later main-thread pass, so service.value read right after this may
      // still be the old value.
      bookViewModel.service.postValue(service)
    }
  } else {
    val serviceGroups = bookViewModel.serviceGroups.value
    if (serviceGroups != null && serviceGroups.isNotEmpty()) {
      for (group in serviceGroups) {
        for (service in group.services) {
          if (service.id == formData.service.id) {
            bookViewModel.service.postValue(service)
            // break leaves only the inner loop, so later groups are still scanned.
            break
          }
        }
      }
    }
  }

  // The provider is matched by id on its own, whether or not a service was found above.
  val providers = bookViewModel.providers.value
  if (providers != null && providers.isNotEmpty()) {
    val provider = providers.find { it.id == formData.provider.id }
    if (provider != null) {
      bookViewModel.provider.postValue(provider)
    }
  }
}

/*
 * Lets an admin choose a location and then a push-notification provider for it, using bottom-sheet
 * single-choice dialogs, and saves the choice for the signed-in user. The selected location flows
 * from the shared schedule view model into adminNotificationsViewModel.locationId. Each change of
 * that id refreshes the location label and calls fetchProviders. Loading, saving and provider-list
 * changes each redraw the provider label. Tapping a card opens its dialog only when the guard
 * properties allow it. A save sets providerId at once, awaits the result in the view's lifecycle
 * scope, and restores the earlier id if the save fails.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentNotificationsBinding
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.LocationProvider
import com.dalmerix.app.models.displayName
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.viewmodels.AdminNotificationsViewModel
import com.dalmerix.app.viewmodels.ScheduleViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Fragment that allows an admin to specify the location/provider pair to use
 * for all his push notifications.
 */

class NotificationsFragment : Fragment() {
    /**
     * Assigned in onCreateView; every update and click method reads it, so none of them may run
     * before inflation.
     */
    private lateinit var fragmentNotificationsBinding: FragmentNotificationsBinding
    private val snackbar: SnackbarMessage by inject()
    /**
     * Obtained by plain injection, while the two view models below come from sharedViewModel and
     * are shared at activity scope.
     */
    internal val adminNotificationsViewModel: AdminNotificationsViewModel by inject()
    private val scheduleViewModel: ScheduleViewModel by sharedViewModel()
    private val sessionViewModel: SessionViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentNotificationsBinding = FragmentNotificationsBinding.inflate(layoutInflater)

        // Without this, onCreateOptionsMenu is not called, and the inherited menu items would stay
        // visible.
        setHasOptionsMenu(true)

        setupDataEvents()

        return fragmentNotificationsBinding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // This screen shows no menu items
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiEvents()
    }

    private fun setupDataEvents() {
        // Copies the schedule's selected location into the admin view model; a null location gives
        // a null id.
        scheduleViewModel.location.observe(viewLifecycleOwner) { location ->
            adminNotificationsViewModel.locationId.value = location?.id
        }
        // locations is observed twice, here for the location label and again below for the
        // provider label.
        scheduleViewModel.locations.observe(viewLifecycleOwner) { updateLocationTitle() }

        adminNotificationsViewModel.locationId.observe(viewLifecycleOwner) {
            // whenever the location id changes, all location-dependent data
            // must change as well, so we update them as well
            updateLocationTitle()
            adminNotificationsViewModel.fetchProviders()
        }

        adminNotificationsViewModel.isFormEnabled.observe(viewLifecycleOwner) { updateEnableState() }
        adminNotificationsViewModel.isLoadingProviders.observe(viewLifecycleOwner) { updateProviderTitle() }
        adminNotificationsViewModel.locationProviders.observe(viewLifecycleOwner) { updateProviderTitle() }

        // Saving status takes precedence in updateProviderTitle, so its changes must redraw the
        // label too.
        adminNotificationsViewModel.isSavingProvider.observe(viewLifecycleOwner) { updateProviderTitle() }
        scheduleViewModel.locations.observe(viewLifecycleOwner) { updateProviderTitle() }
    }

    private fun updateEnableState() {
        // A null value counts as disabled.
        val isEnabled = adminNotificationsViewModel.isFormEnabled.value == true
        fragmentNotificationsBinding.notificationLocationCard.isEnabled = isEnabled
        fragmentNotificationsBinding.notificationProviderCard.isEnabled = isEnabled
    }

    /**
     * Configures the UI events
     *
     * Only the listeners for the two "cards" are set.
     */
    private fun setupUiEvents() {
        fragmentNotificationsBinding.notificationLocationCard.setOnClickListener { _ -> chooseLocation() }
        fragmentNotificationsBinding.notificationProviderCard.setOnClickListener { _ -> chooseProvider() }
    }

    private fun updateLocationTitle() {
        // Shows an empty label when the id matches none of the loaded locations.
        fragmentNotificationsBinding.notificationLocationLabel.text = selectedLocation?.displayName ?: ""
    }

    private fun updateProviderTitle() {
        // Order sets priority: if saving and loading are both true, the saving text wins; a
        // provider name shows only when neither is in progress.
        fragmentNotificationsBinding.notificationProviderLabel.text = when {
            adminNotificationsViewModel.isSavingProvider.value == true -> getString(R.string.notifications_rows_provider_saving)
            adminNotificationsViewModel.isLoadingProviders.value == true -> getString(R.string.notifications_rows_provider_loading)
            selectedProvider != null -> selectedProvider?.providerName
            else -> getString(R.string.notifications_rows_provider_select)
        }
    }

    private fun chooseLocation() {

        if (!canChooseLocation) {
            return
        }

        val materialDialog = MaterialDialog(requireActivity(), BottomSheet())
        materialDialog.title(R.string.notifications_rows_location_selector_title)

        val locations = availableLocations

        // Gives -1 when the current id is not in the list.
        val positionCurrentLocation =
            locations.indexOfFirst { it.id == adminNotificationsViewModel.locationId.value }

        materialDialog.listItemsSingleChoice(
            items = locations.map { it.displayName },
            initialSelection = positionCurrentLocation
        ) { _, index, _ ->
            adminNotificationsViewModel.locationId.postValue(locations[index].id)
        }

        materialDialog.show()
    }

    private fun chooseProvider() {
        if (!canChooseProvider) {
            return
        }

        val materialDialog = MaterialDialog(requireActivity(), BottomSheet())
        materialDialog.title(R.string.notifications_section_people_android)

        val providers = availableProviders

        val indexSelectedProvider =
            providers.indexOfFirst { it.providerId == selectedProviderId }

        materialDialog.listItemsSingleChoice(
            items = providers.map { it.providerName },
            initialSelection = indexSelectedProvider
        ) { _, index, _ ->
            saveNotificationProvider(providers[index].providerId)
        }

        materialDialog.show()
    }

    /**
     * A null id is compared as 0.
     */
    private val selectedLocation: Location?
        get() = availableLocations.firstOrNull { loc ->
            loc.id == (adminNotificationsViewModel.locationId.value
                ?: 0)
        }

    private val selectedProvider: LocationProvider?
        get() = availableProviders.firstOrNull { it.providerId == selectedProviderId }

    /**
     * Falls back in order: the pick held in the view model, then the user's stored provider, then
     * 0. Example: a null view-model id with a stored provider 5 gives 5.
     */
    private val selectedProviderId: Int
        get() {
            return adminNotificationsViewModel.providerId.value
                ?: sessionViewModel.user.value?.pushNotificationsProvider?.providerId
                ?: 0
        }

    private val availableLocations: List<Location>
        get() = scheduleViewModel.locations.value ?: emptyList()

    private val availableProviders: List<LocationProvider>
        get() = adminNotificationsViewModel.locationProviders.value ?: emptyList()

    /**
     * Needs at least two locations and no save in progress; with exactly one location the dialog
     * never opens.
     */
    private val canChooseLocation: Boolean
        get() = !(availableLocations.size <= 1 || adminNotificationsViewModel.isSavingProvider.value == true)

    private val canChooseProvider: Boolean
        get() {
            // Any one of loading, saving, or a null or empty provider list blocks the dialog.
            return !(adminNotificationsViewModel.isLoadingProviders.value == true
                || adminNotificationsViewModel.isSavingProvider.value == true
                || adminNotificationsViewModel.locationProviders.value.isNullOrEmpty())
        }

    private fun saveNotificationProvider(providerId: Int) {
        // Without a user id, nothing changes and no save starts.
        val userId = sessionViewModel.userId ?: return
        // Recorded before saving so that selectedProviderId reports the new pick right away; a
        // failed save puts the earlier one back.
        val previousProviderId = adminNotificationsViewModel.providerId.value
        adminNotificationsViewModel.providerId.value = providerId

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Suspends until the save completes; the returned user replaces the session user,
                // so later fallbacks read the saved provider.
                val user = adminNotificationsViewModel.saveNotificationProvider(userId).await()
                sessionViewModel.user.value = user
                snackbar.success(R.string.notifications_success_message)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                // The label is redrawn by hand because no observer here watches providerId.
                adminNotificationsViewModel.providerId.value = previousProviderId
                updateProviderTitle()
                snackbar.error(R.string.notifications_error_save_provider)
            }
        }
    }
}

/*
 * Drives the booking form: it picks the admin or client layout, copies navigation arguments into a
 * BookViewModel shared across the booking graph, and submits the booking. Taps on the rows open
 * selection dialogs. Picks change the view model's LiveData, and the observers set up in
 * setupDataEvents then refresh labels, dismiss the matching dialog and recompute which rows are
 * shown and enabled. onViewCreated sets its steps in order: arguments are written first, then
 * observers, icons and the first visibility pass. The dialog references are shared state: change
 * handlers and the event-bus dismiss event both close them, and the bus is subscribed only between
 * onResume and onPause.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.extensions.clientIcon
import com.dalmerix.app.extensions.locationIcon
import com.dalmerix.app.extensions.openingIcon
import com.dalmerix.app.models.EndTime
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.Opening
import com.dalmerix.app.models.PushNotificationNewBooking
import com.dalmerix.app.models.SearchUser
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceOption
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.DalmerixEventBus
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.utils.Verbiage
import com.dalmerix.app.viewmodels.BookViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import com.dalmerix.app.viewmodels.getLastBooking
import com.dalmerix.app.viewmodels.loadLocations
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.koin.getViewModel
import org.threeten.bp.LocalDateTime

class BookFragment : Fragment() {

    // Universal

    // Shared by every destination of the booking navigation graph
    val bookViewModel: BookViewModel by lazy {
        // The store owner is the book_graph back stack entry, so every destination in that graph
        // gets the same BookViewModel and its state outlives this fragment's view; if that graph
        // is not on the back stack, the Navigation library throws.
        val storeOwner = findNavController()
                .getViewModelStoreOwner(R.id.book_graph)
        getKoin().getViewModel(storeOwner, BookViewModel::class, null, null)
    }

    /**
     * Koin's getSharedViewModel scopes the instance to the hosting activity, so session state such
     * as the admin flag and current user is the same one other screens see.
     */
    val sessionViewModel: SessionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<SessionViewModel>()
    }

    /**
     * This and the helpers below are resolved from the Koin container on first access, using a
     * lazy without locking that assumes fragment callbacks touch them from a single thread.
     */
    val formatters: Formatters by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<Formatters>()
    }

    val snackbar: SnackbarMessage by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<SnackbarMessage>()
    }

    val alert: Alert by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<Alert>()
    }

    val verbiage: Verbiage by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<Verbiage>()
    }

    // Dialogs

    var addLocationDialog: MaterialDialog? = null
    /**
     * Each dialog is kept so handleEvent and the change handlers can dismiss it; most handlers
     * also reset their reference to null once the matching selection changes.
     */
    var locationDialog: MaterialDialog? = null
    var serviceDialog: MaterialDialog? = null
    var providerDialog: MaterialDialog? = null
    var serviceOptionsDialog: MaterialDialog? = null
    var openingDialog: MaterialDialog? = null
    var openTimeDialog: MaterialDialog? = null
    var endTimeDialog: MaterialDialog? = null

    // Child fragments

    private val childCustomFieldFragments: MutableList<BookCustomFieldFragment> =
            mutableListOf()

    // Views

    private val locationLabel: TextView
        get() = view?.findViewById<TextView>(R.id.capacity_label)!!

    /**
     * These getters call findViewById on every access and force non-null, so reading one before
     * onCreateView or after the view is destroyed throws a NullPointerException.
     */
    private val serviceLabel: TextView
        get() = view?.findViewById<TextView>(R.id.available_label)!!

    private val serviceTitleLabel: TextView
        get() = view?.findViewById<TextView>(R.id.service_title_label)!!

    private val providerFieldLabel: TextView
        get() = view?.findViewById<TextView>(R.id.provider_field_label)!!

    private val providerLabel: TextView
        get() = view?.findViewById<TextView>(R.id.booked_label)!!

    private val serviceOptionsLabel: TextView
        get() = view?.findViewById<TextView>(R.id.service_options_label)!!

    private val openingLabel: TextView
        get() = view?.findViewById<TextView>(R.id.opening_label)!!

    private val openTimeLabel: TextView
        get() = view?.findViewById<TextView>(R.id.open_time_label)!!

    private val endTimeLabel: TextView
        get() = view?.findViewById<TextView>(R.id.end_time_label)!!

    /**
     * Unlike the labels above, this getter has no non-null assertion, so an inflated layout
     * without this id yields null and callers use safe calls.
     */
    private val waiverLabel: TextView?
        get() = view?.findViewById(R.id.waiver_label)

    private val clientLabel: TextView
        get() = view?.findViewById<TextView>(R.id.client_label)!!

    /**
     * Containers are public so code outside this class can reach the rows; they share the same
     * throw-when-no-view rule.
     */
    val locationContainer: View
        get() = view?.findViewById<View>(R.id.location_container)!!

    val serviceContainer: View
        get() = view?.findViewById<View>(R.id.service_container)!!

    val providerContainer: View
        get() = view?.findViewById<View>(R.id.provider_container)!!

    val serviceOptionsContainer: View
        get() = view?.findViewById<View>(R.id.service_options_container)!!

    val openingContainer: View
        get() = view?.findViewById<View>(R.id.opening_container)!!

    val openTimeContainer: View
        get() = view?.findViewById<View>(R.id.open_time_container)!!

    val endTimeContainer: View
        get() = view?.findViewById<View>(R.id.end_time_container)!!

    /**
     * Nullable because the id may be absent from the inflated layout; setupUiEvents then attaches
     * no click listener.
     */
    val waiverContainer: View?
        get() = view?.findViewById(R.id.waiver_container)

    val clientContainer: View?
        get() = view?.findViewById<View?>(R.id.client_container)

    val customFieldsContainer: View
        get() = view?.findViewById<View>(R.id.custom_fields_container)!!

    val submitButton: Button
        get() = view?.findViewById<Button>(R.id.submit_button)!!

    // Optional dividers

    val dividerAboveDay: View?
        get() = view?.findViewById(R.id.divider_above_day)

    /**
     * Each divider getter returns null when the current layout has no such id.
     */
    val dividerAboveWaiver: View?
        get() = view?.findViewById(R.id.divider_above_waiver)

    val dividerAboveCustomFields: View?
        get() = view?.findViewById(R.id.divider_above_custom_fields)

    val dividerAboveClientForAdmin: View?
        get() = view?.findViewById(R.id.divider_above_client)

    val dividerAboveServiceForAdmin: View?
        get() = view?.findViewById(R.id.divider_above_service)

    // -----------------------------------------------------------------------------------------------------------------
    // Lifecycle & Setup
    // -----------------------------------------------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The admin flag is read once per view creation, so the two roles get different layouts
        // with different sets of optional rows.
        val layoutResId =
                if (sessionViewModel.isAdmin) R.layout.fragment_book_admin else R.layout.fragment_book_client
        val view = inflater.inflate(layoutResId, container, false)
        // Needed so onCreateOptionsMenu is called for this fragment, where the menu is cleared.
        setHasOptionsMenu(true)
        return view
    }

    /**
     * Looks up an icon view in this fragment's view; a missing id or absent view leaves nothing
     * changed.
     */
    private fun Fragment.assignIcon(
            @IdRes id: Int,
            icon: IconicsDrawable
    ) {
        val iconView = view?.findViewById<IconicsImageView>(id)
        iconView?.icon = icon
    }

    private fun setupIcons() {
        assignIcon(R.id.location_icon, this.locationIcon())
        assignIcon(R.id.opening_icon, this.openingIcon())
        assignIcon(R.id.client_icon, this.clientIcon())
    }

    /**
     * Delivered on the main thread; each dialog is dismissed, but the references are kept, so a
     * later dismiss on the same object is harmless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: DalmerixEventBus.DismissDialogsEvent) {
        locationDialog?.dismiss()
        addLocationDialog?.dismiss()
        serviceDialog?.dismiss()
        providerDialog?.dismiss()
        serviceOptionsDialog?.dismiss()
        openingDialog?.dismiss()
        openTimeDialog?.dismiss()
        endTimeDialog?.dismiss()
    }

    /**
     * Registration is paired with unregister in onPause, so the fragment receives dismiss events
     * only while resumed and is never registered twice, which EventBus would reject.
     */
    override fun onResume() {
        EventBus.getDefault().register(this)
        super.onResume()
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    /**
     * Each key is optional and read independently; a value of the wrong type makes its cast throw
     * ClassCastException. Because the view model lives on the graph, these writes run again each
     * time the view is recreated.
     */
    private fun setupArguments() {
        val arguments = arguments ?: return
        run {
            val pushNotificationBooking = arguments.get("pushNotificationNewBooking")
            if (pushNotificationBooking != null) {
                // The cast assumes the host activity is MainActivity; the subtitle marks the
                // screen as opened from a push notification.
                val data = pushNotificationBooking as PushNotificationNewBooking
                bookViewModel.pushNotificationData.value = data
                (activity as MainActivity).supportActionBar?.subtitle =
                        getString(R.string.book_subtitle_from_push_notification)
            }
        }
        // Provider, date, group booking and service are written whenever present, and each write
        // notifies observers even when the value is unchanged.
        run {
            val provider = arguments.get("provider")
            if (provider != null) {
                bookViewModel.initialProvider.value = provider as ServiceProvider
            }
        }
        run {
            val date = arguments.get("date")
            if (date != null) {
                bookViewModel.initialDate.value = date as LocalDateTime
            }
        }
        run {
            val groupBooking = arguments.get("groupBooking")
            if (groupBooking != null) {
                bookViewModel.groupBooking.value = groupBooking as GroupBooking
            }
        }
        run {
            val service = arguments.get("service")
            if (service != null) {
                bookViewModel.initialService.value = service as Service
            }
        }
        run {
            val location = arguments.get("location")
            if (location != null) {
                location as Location
                // Only a different location is written, so recreating the view with the same
                // argument does not fire initialLocation observers again, and the steps in
                // onLocationChanged do not rerun needlessly.
                if (bookViewModel.initialLocation.value != location) {
                    bookViewModel.initialLocation.value = location
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupArguments()
        // postValue queues the write on the main thread's next loop pass, so isAdmin observers
        // registered below get it after this method finishes, not during setup.
        bookViewModel.isAdmin.postValue(isAdmin)
        // Only clients load their own locations and last booking here; an admin gets neither call,
        // and a client with no userId skips only the location load.
        if (!this.isAdmin) {
            sessionViewModel.userId?.let { userId ->
                bookViewModel.loadLocations(userId)
            }
            // The last booking's service is preselected once the services of its location load.
            bookViewModel.getLastBooking()
        }
        run {
            // Values placed under these keys in this entry's saved state are copied into the view
            // model once each, then removed. Without a current entry, nothing is observed.
            val entry = findNavController().currentBackStackEntry ?: return@run
            entry.savedStateHandle
                    .getLiveData<Service>("service")
                    .observe(viewLifecycleOwner) { service ->
                        entry.savedStateHandle.remove<Service>("service")
                        bookViewModel.service.value = service
                    }
        }
        run {
            val entry = findNavController().currentBackStackEntry ?: return@run
            entry.savedStateHandle
                    .getLiveData<ServiceProvider>("provider")
                    .observe(viewLifecycleOwner) { provider ->
                        entry.savedStateHandle.remove<ServiceProvider>("provider")
                        bookViewModel.provider.value = provider
                    }
        }
        // Listeners and observers are attached after the arguments are written; LiveData hands
        // each observer the latest value once the view lifecycle starts, so argument values are
        // not lost. The explicit visibility and enabled passes set the first state before any
        // observer fires.
        setupUiEvents()
        setupDataEvents()
        setupIcons()
        setupRemoveLocationEvents()
        updateVisibility()
        updateIsEnabled()
        subscribeToAddLocationResults()
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Data events
    // -----------------------------------------------------------------------------------------------------------------

    private fun setupDataEventsForDisablingOpeningDialogRecyclerView() {
        // One listener serves all three flags, and each emission sets the openings list's enabled
        // state from that single flag's value; nothing happens while openingDialog is null.
        val listener = Observer<Boolean> { isBusy ->
            openingDialog?.getRecyclerView()?.isEnabled = !isBusy
        }
        val liveDataList: List<MutableLiveData<Boolean>> = listOf(
                bookViewModel.isJoiningWaitList,
                bookViewModel.isLeavingWaitList,
                bookViewModel.isFetchingOpenings
        )
        liveDataList.forEach { liveData ->
            liveData.observe(viewLifecycleOwner, listener)
        }
    }

    /**
     * Several LiveData of different types share one refresh lambda that ignores the emitted value,
     * so a change to either the data or its fetching flag rebuilds the matching dialog.
     */
    private fun setupDataEvents() {
        setupDataEventsForDisablingOpeningDialogRecyclerView()
        bookViewModel.customFields.observe(viewLifecycleOwner) { recreateCustomFields() }
        bookViewModel.isAdmin.observe(viewLifecycleOwner) { _ ->
            updateVisibility()
            updateIsEnabled()
        }
        // Locations and their fetching flag both route to the same locations dialog refresh, so
        // loading and loaded states each trigger a rebuild.
        listOf(
                bookViewModel.locations,
                bookViewModel.isFetchingLocations
        ).forEach { liveData ->
            liveData.observe(viewLifecycleOwner) { updateLocationsDialog() }
        }
        // The services dialog refresh also receives the nav controller, as does the providers one
        // below.
        listOf(
                bookViewModel.services,
                bookViewModel.serviceGroups,
                bookViewModel.isFetchingServices
        ).forEach { liveData ->
            liveData.observe(viewLifecycleOwner) { updateServicesDialog(findNavController()) }
        }
        listOf(
                bookViewModel.providers,
                bookViewModel.isFetchingProviders
        ).forEach { liveData ->
            liveData.observe(viewLifecycleOwner) { updateProvidersDialog(findNavController()) }
        }
        bookViewModel.serviceOptions.observe(viewLifecycleOwner) { updateServiceOptionsDialog() }
        bookViewModel.hasSeenServiceOptions.observe(viewLifecycleOwner) { updateVisibility() }
        // Open times and end times follow the same pairing of data with fetching flag.
        listOf(
                bookViewModel.openTimes,
                bookViewModel.isFetchingOpenTimes,
        ).forEach { liveData ->
            liveData.observe(viewLifecycleOwner) { updateOpenTimesDialog() }
        }
        listOf(
                bookViewModel.endTimes,
                bookViewModel.isFetchingEndTimes,
        ).forEach { liveData ->
            liveData.observe(viewLifecycleOwner) { updateEndTimesDialog() }
        }
        listOf(
                bookViewModel.isFetchingOpenings,
                bookViewModel.openings
        ).forEach { liveData ->
            liveData.observe(viewLifecycleOwner) { updateOpeningsDialog() }
        }
        // Scroll a long list of openings to its end while the dialog is showing
        bookViewModel.openings.observe(viewLifecycleOwner) { openings ->
            if (openingDialog?.isShowing != true) {
                return@observe
            }
            // The threshold is by list size, but the target comes from the adapter; with 12
            // openings and an adapter of 12 items the dialog scrolls to position 11.
            if (openings.size > 8) {
                val adapter = openingDialog?.getRecyclerView()?.adapter
                if (adapter != null) {
                    val itemCount = adapter.itemCount
                    openingDialog?.getRecyclerView()?.smoothScrollToPosition(itemCount - 1)
                }
            }
        }
        // A null label from the view model falls back to the shared "select" placeholder string;
        // the provider title uses its own default instead.
        bookViewModel.locationLabel.observe(viewLifecycleOwner) { text ->
            locationLabel.text = text ?: getString(R.string.book_rows_select)
        }
        bookViewModel.serviceLabel.observe(viewLifecycleOwner) { text ->
            serviceLabel.text = text ?: getString(R.string.book_rows_select)
        }
        bookViewModel.providerDesignationLabel.observe(viewLifecycleOwner) { text ->
            providerFieldLabel.text = text ?: getString(R.string.book_rows_provider_title)
        }
        bookViewModel.providerLabel.observe(viewLifecycleOwner) { text ->
            providerLabel.text = text ?: getString(R.string.book_rows_select)
        }
        bookViewModel.openingLabel.observe(viewLifecycleOwner) { text ->
            openingLabel.text = text ?: getString(R.string.book_rows_select)
        }
        bookViewModel.openTimeLabel.observe(viewLifecycleOwner) { text ->
            openTimeLabel.text = text ?: getString(R.string.book_rows_select)
        }
        bookViewModel.endTimeLabel.observe(viewLifecycleOwner) { text ->
            endTimeLabel.text = text ?: getString(R.string.book_rows_select)
        }
        // The initial values from arguments and the user's later picks go through the same
        // handlers, so a preset and a manual choice refresh the form alike. The date handler
        // ignores the date it gets.
        bookViewModel.apply {
            initialLocation.observe(viewLifecycleOwner) { onLocationChanged() }
            initialProvider.observe(viewLifecycleOwner) { onProviderChanged(it) }
            initialDate.observe(viewLifecycleOwner) { onInitialDateChanged(it) }
            initialService.observe(viewLifecycleOwner) { onServiceChanged(it) }
            location.observe(viewLifecycleOwner) { onLocationChanged() }
            service.observe(viewLifecycleOwner) { onServiceChanged(it) }
            provider.observe(viewLifecycleOwner) { onProviderChanged(it) }
            selectedServiceOptions.observe(viewLifecycleOwner) { onServiceOptionsChanged(it) }
            opening.observe(viewLifecycleOwner) { onOpeningChanged(it) }
            openTime.observe(viewLifecycleOwner) { onOpenTimeChanged(it) }
            endTime.observe(viewLifecycleOwner) { onEndTimeChanged(it) }
            waiver.observe(viewLifecycleOwner) { onWaiverChanged(it) }
            client.observe(viewLifecycleOwner) { onClientChanged(it) }
            isBooking.observe(viewLifecycleOwner) { updateIsEnabled() }
        }
    }

    /**
     * The location used for the title prefers the current pick, then the initial argument, then
     * the push notification's location, and may still be null. With no pick but an initialLocation
     * argument, that initial location drives the text.
     */
    private fun updateServiceTitleLabel() {
        bookViewModel.location.value.let { location ->
            val location = location ?: bookViewModel.initialLocation.value
            ?: bookViewModel.pushNotificationLocation.value
            val text = verbiage.serviceNameSingular(location)
            serviceTitleLabel.text = text
        }
    }

    private fun onLocationChanged() {
        updateVisibility()
        updateIsEnabled()
        updateServiceTitleLabel()
    }

    private fun onInitialDateChanged(date: LocalDateTime) {
        updateVisibility()
        updateIsEnabled()
    }

    /**
     * Dismissing and clearing the reference means a later dismiss event will not act on a dialog
     * whose choice was already made.
     */
    private fun onServiceChanged(service: Service?) {
        serviceDialog?.dismiss()
        serviceDialog = null
        updateVisibility()
        updateIsEnabled()
    }

    private fun onProviderChanged(provider: ServiceProvider?) {
        providerDialog?.dismiss()
        providerDialog = null
        updateVisibility()
        updateIsEnabled()
    }

    /**
     * Options are listed one per line; two options named A and B show as "A", a line break, then
     * "B", and an empty list shows the "none" string.
     */
    private fun onServiceOptionsChanged(serviceOptions: List<ServiceOption>) {
        updateVisibility()
        updateIsEnabled()
        if (serviceOptions.isEmpty()) {
            serviceOptionsLabel.text = getString(R.string.book_rows_none)
        } else {
            serviceOptionsLabel.text = serviceOptions.joinToString(separator = "\n") { option ->
                option.name
            }
        }
    }

    private fun onOpeningChanged(opening: Opening?) {
        openingDialog?.dismiss()
        openingDialog = null
        updateVisibility()
        updateIsEnabled()
    }

    /**
     * Only an open time change also updates the submit button text, because that text depends on
     * showPaymentsScreenNext.
     */
    private fun onOpenTimeChanged(openTime: OpenTime?) {
        openTimeDialog?.dismiss()
        openTimeDialog = null
        updateVisibility()
        updateIsEnabled()
        updateSubmitButton()
    }

    private fun onEndTimeChanged(endTime: EndTime?) {
        endTimeDialog?.dismiss()
        endTimeDialog = null
        updateVisibility()
        updateIsEnabled()
    }

    /**
     * The label text reflects acceptance; waiverLabel is nullable, so a layout without that row
     * just skips the text.
     */
    private fun onWaiverChanged(waiver: Boolean) {
        if (waiver) {
            waiverLabel?.text = getString(R.string.book_rows_waiver_accepted)
        } else {
            waiverLabel?.text = getString(R.string.book_rows_waiver_view)
        }
        updateVisibility()
        updateIsEnabled()
    }

    /**
     * With no client selected, the label shows the "select" placeholder.
     */
    private fun onClientChanged(user: SearchUser?) {
        clientLabel.text = user?.name ?: getString(R.string.book_rows_select)
        updateVisibility()
        updateIsEnabled()
    }

    // ------------------------------------------------------------------------------------------------------------------
    // UI events
    // ------------------------------------------------------------------------------------------------------------------

    private fun setupUiEvents() {
        // Each row opens its own dialog; the waiver and client rows use safe calls because the
        // current layout may not contain them.
        locationContainer.setOnClickListener { showLocationsDialog() }
        serviceContainer.setOnClickListener { showServiceDialog() }
        providerContainer.setOnClickListener { showProvidersDialog() }
        serviceOptionsContainer.setOnClickListener { showServiceOptionsDialog() }
        openingContainer.setOnClickListener { showOpeningsDialog() }
        openTimeContainer.setOnClickListener { showOpenTimesDialog() }
        endTimeContainer.setOnClickListener { showEndTimesDialog() }
        waiverContainer?.setOnClickListener { showWaiverDialog() }
        clientContainer?.setOnClickListener { showClientListScreen() }
        submitButton.setOnClickListener { book() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing after super removes any items already in the menu, so this screen shows no
        // options-menu entries.
        menu.clear()
    }

    // Custom fields

    private fun recreateCustomFields() {
        // The rebuild is skipped when the id lists match in the same order, which keeps the
        // existing child fragments and whatever they hold. Ids 3 and 5 against 5 and 3 do not
        // match, so the fields are rebuilt.
        val customFields = bookViewModel.customFields.value ?: listOf()
        val newIds = customFields.map { it.id }
        val oldIds = childCustomFieldFragments.map { it.customField?.id }
        if (newIds == oldIds) {
            return
        }
        // All removals and additions go into one transaction; each old fragment's callback is
        // detached before removal so a removed field can no longer write answers.
        childFragmentManager.beginTransaction().run {
            childCustomFieldFragments.forEach { fragment ->
                fragment.onChange = null
                remove(fragment)
            }
            childCustomFieldFragments.clear()
            customFields.forEach { customField ->
                val fragment = BookCustomFieldFragment()
                childCustomFieldFragments.add(fragment)
                fragment.customField = customField
                // Answers are stored by custom field id in the existing map, and only when the map
                // is non-null; the visibility pass then runs again.
                fragment.onChange = { _, text ->
                    bookViewModel.customFieldAnswers.value?.let { answers ->
                        answers[customField.id] = text
                        updateVisibility()
                    }
                }
                add(R.id.custom_fields_container, fragment)
            }
            // The rebuild is not a back-stack step, so Back leaves the screen rather than undoing
            // the field change. commit runs asynchronously.
            disallowAddToBackStack()
            commit()
        }
    }

    // Booking

    private fun book() {
        // With no session user nothing is submitted, even for an admin booking for a client.
        val user = sessionViewModel.user.value ?: return
        // Captured before launching, so the branch taken matches the button state at the moment of
        // the tap.
        val showPaymentsScreenNext = showPaymentsScreenNext
        // Launched in the view model's scope, so the request continues while this view is
        // recreated and is cancelled only when the graph's view model is cleared.
        bookViewModel.viewModelScope.launch {
            try {
                // Admins book for the selected client; with no client chosen the coroutine just
                // ends.
                if (isAdmin) {
                    val client = bookViewModel.client.value ?: return@launch
                    val booking = bookViewModel.bookAsync(forUserWithId = client.id).await()
                    if (booking != null) {
                        DalmerixEventBus.bookingCreated(booking = booking)
                    }
                } else if (showPaymentsScreenNext) {
                    // On the payments path the pending state and cancellation protection are
                    // reset, and navigation happens before the request. The returned booking is
                    // not used here, so no bookingCreated event is posted on this path.
                    bookViewModel.onPending.value = null
                    bookViewModel.cancellationProtectionAccepted.value = false
                    findNavController().navigate(BookFragmentDirections.actionBookToPayments())
                    bookViewModel.bookAsync(forUserWithId = user.id, waitForPending = true).await()
                } else {
                    val booking = bookViewModel.bookAsync(forUserWithId = user.id).await()
                    if (booking != null) {
                        DalmerixEventBus.bookingCreated(booking = booking)
                    }
                }
            } catch (error: DalmerixApiException) {
                // Leaves the payments screen first if it is showing, so the error appears over the
                // booking form.
                if (findNavController().currentDestination?.id == R.id.paymentsFragment) {
                    // Navigate back to book screen
                    findNavController().navigateUp()
                }
                // HTTP errors show the server's text message when present; any other error kind,
                // or a missing message, uses the fallback string.
                val body = when (val info = error.info) {
                    is DalmerixApiErrorInfo.Http -> info.textMessage
                            ?: getString(R.string.book_error_fallback_message)
                    else -> getString(R.string.book_error_fallback_message)
                }
                alert.ok(body)
            } catch (error: Exception) {
                error.printStackTrace()
                alert.ok(getString(R.string.book_error_fallback_message))
            }
        }
    }

    /**
     * The submit button reads as a "next" step when the payments screen follows, and as the
     * booking title otherwise.
     */
    private fun updateSubmitButton() {
        if (showPaymentsScreenNext) {
            submitButton.text = getString(R.string.book_submit_next)
        } else {
            submitButton.text = getString(R.string.book_submit_title)
        }
    }
}

/*
 * Shows one booking's details and the actions a user may take on it. onCreateView inflates the
 * binding and adds or reuses a lite-mode map child fragment. On a fresh creation it also asks the
 * fragment-scoped view model to load the booking named by the "bookingId" argument. onViewCreated
 * then wires LiveData observers and click listeners. Each booking change re-renders every section
 * from that Booking, while the view model's busy flags re-render only the action buttons.
 * Cancellation runs through the injected BookingCanceller, whose status is fed back into the view
 * model's isCancelling flag.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.adapters.BookingDetailsCustomFieldsAdapter
import com.dalmerix.app.adapters.BookingDetailsServiceOptionsAdapter
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.databinding.FragmentBookingDetailsBinding
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingPriceModification
import com.dalmerix.app.models.BookingStatus
import com.dalmerix.app.models.ServiceDurationType
import com.dalmerix.app.models.canCheckIn
import com.dalmerix.app.models.isGeolocated
import com.dalmerix.app.models.isNotCancelled
import com.dalmerix.app.models.isPending
import com.dalmerix.app.models.serviceAmountViaInvoice
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.BookingCanceller
import com.dalmerix.app.utils.CalendarIntegration
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import com.dalmerix.app.utils.DalmerixEventBus
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.utils.Verbiage
import com.dalmerix.app.viewmodels.BookingDetailsViewModel
import com.dalmerix.app.viewmodels.BookingsViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDateTime
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The host activity must be MainActivity, because onBookingChanged casts activity to it to set the
 * action bar title and subtitle.
 */
class BookingDetailsFragment : Fragment() {
    companion object {
        /**
         * The same tag is used to add the map child fragment and to find it again in setupMap, so
         * both uses must match.
         */
        const val MAP_TAG = "google_map"
        /**
         * Zoom level passed with the location's coordinates to newLatLngZoom when the camera is
         * placed.
         */
        const val MAP_ZOOM = 15f
    }

    /**
     * Assigned in onCreateView; every render and listener method reads it, so none may run before
     * the view is created.
     */
    private lateinit var fragmentBookingDetailsBinding: FragmentBookingDetailsBinding
    /**
     * Set by setupMap, either to a restored child fragment or to a new one; renderLocationSection
     * asks it for the map.
     */
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Shared with the activity through Koin; here it is used only to reload a client's booking
     * list after a successful cancel.
     */
    private val bookingsViewModel: BookingsViewModel by sharedViewModel()
    /**
     * Scoped to this fragment, so it outlives view recreation and still holds the booking, the
     * price modification and the busy flags.
     */
    internal val bookingDetailsViewModel: BookingDetailsViewModel by viewModel()
    internal val sessionViewModel: SessionViewModel by sharedViewModel()
    internal val bookingCanceller: BookingCanceller by inject()
    private val calendarIntegration: CalendarIntegration by inject()
    private val formatters: Formatters by inject()
    private val snackbar: SnackbarMessage by inject()
    private val alert: Alert by inject()
    private val dalmerixDate: DalmerixDate by inject()
    private val verbiage: Verbiage by inject()
    /**
     * Set to false only while renderNotificationsSection sets the switches, so the switch
     * listeners ignore those programmatic changes.
     */
    private var allowSwitchEventsToFire = true
    /**
     * Empty until a booking arrives; onBookingChanged copies the location's symbol here for the
     * apply-price-modification screen.
     */
    private var locationCurrencySymbol: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the returned root is attached by the fragment manager.
        fragmentBookingDetailsBinding = FragmentBookingDetailsBinding.inflate(layoutInflater)
        val view = fragmentBookingDetailsBinding.root
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        // Runs on every view creation, so a map kept by the child fragment manager is found again
        // instead of being added twice.
        setupMap()
        // The booking is loaded only when there is no saved state; after recreation the
        // fragment-scoped view model already holds it.
        if (savedInstanceState == null) {
            setupArguments()
        }
        return view
    }

    /**
     * getInt returns 0 for a missing key, so this is null only when there are no arguments at all.
     */
    private val locationId: Int?
        get() = arguments?.getInt("locationId")

    /**
     * Also called by cancelBooking to reload the booking. A missing "bookingId" reads as 0, and
     * any id of 0 or below starts no load.
     */
    private fun setupArguments() {
        val args = arguments ?: return
        val bookingId = args.getInt("bookingId")
        if (bookingId > 0) {
            bookingDetailsViewModel.loadBooking(bookingId)
        }
    }

    private fun setupMap() {
        // A map kept by the child fragment manager, after rotation or a return from the back
        // stack, is reused.
        (childFragmentManager.findFragmentByTag(MAP_TAG) as? SupportMapFragment)?.let { mapFragment = it; return }
        // Lite mode draws a static, non-interactive map, which is enough for showing one marker.
        mapFragment = SupportMapFragment.newInstance(
            GoogleMapOptions()
                .liteMode(true)
        )
        // commit is asynchronous, so the map is placed in map_container later; getMapAsync in
        // renderLocationSection waits for it to be ready.
        childFragmentManager
            .beginTransaction()
            .add(R.id.map_container, mapFragment, MAP_TAG)
            .commit()
    }

    /**
     * Admins never see the pending label. For other users it shows only when the loaded booking's
     * status is Pending, and a booking not yet loaded gives false.
     */
    private fun showPendingStatus(): Boolean {
        if (sessionViewModel.isAdmin) return false
        val booking = bookingDetailsViewModel.booking.value
        return booking?.status == BookingStatus.Pending
    }

    /**
     * Reminders are hidden only for an admin viewing a booking whose user has claimed the account;
     * a hasBeenClaimed of null or false keeps them visible.
     */
    private fun showNotificationSection(booking: Booking): Boolean {
        val isForeignAdmin =
            sessionViewModel.isAdmin && booking.user.hasBeenClaimed == true
        return !isForeignAdmin
    }

    /**
     * The "for" section's visibility is set once from isAdmin, before the observers start
     * rendering booking data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSectionVisibility()
        setupDataEvents()
        setupUiEvents()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Items added by the activity or other fragments are cleared, so only this screen's menu
        // is shown. No menu is shown while the session user is not loaded, and location admins get
        // none.
        menu.clear()
        val user = sessionViewModel.user.value ?: return
        if (!user.isLocationAdmin) {
            inflater.inflate(R.menu.client_booking_details_menu, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The calendar item is reported as handled even when no booking is loaded yet, in which
        // case nothing is added.
        if (item.itemId == R.id.add_to_calendar) {
            val booking = bookingDetailsViewModel.booking.value
            if (booking != null) {
                calendarIntegration.add(requireActivity(), booking)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateSectionVisibility() {
        // Only admins see who the booking is for; tapping that section may open the client
        // profile.
        fragmentBookingDetailsBinding.fragmentBookingDetailsFor.root.visibility =
            if (sessionViewModel.isAdmin) View.VISIBLE else View.GONE
    }

    private fun setupDataEvents() {
        // Every observer is bound to viewLifecycleOwner, so it is removed with the view and added
        // again by onViewCreated on the next view.
        bookingDetailsViewModel.isFetching.observe(viewLifecycleOwner) { onIsFetchingChanged(it) }
        bookingDetailsViewModel.booking.observe(viewLifecycleOwner) { onBookingChanged(it) }
        bookingDetailsViewModel.isChangingEmailNotification
            .observe(viewLifecycleOwner) {
                onIsChangingEmailNotification(it)
            }
        bookingDetailsViewModel.isChangingTextNotification
            .observe(viewLifecycleOwner) {
                onIsChangingTextNotification(it)
            }
        bookingDetailsViewModel.isApproving.observe(viewLifecycleOwner) {
            onIsApprovingChanged(it)
        }
        bookingDetailsViewModel.onApproved.observe(viewLifecycleOwner) { result ->
            result.getContentIfNotHandled()?.let { onApproved() }
        }
        bookingDetailsViewModel.onApproveBookingError.observe(viewLifecycleOwner) { result ->
            result.getContentIfNotHandled()?.let { onApproveError(it) }
        }
        // The action buttons are re-rendered before the snackbar, so the discount label and the
        // remove button already reflect the removal.
        bookingDetailsViewModel.onPriceModificationRemoved.observe(viewLifecycleOwner) { result ->
            result.getContentIfNotHandled()?.let {
                renderActionsSection()
                onPriceModificationRemoved()
            }
        }
        bookingDetailsViewModel.onRemovePriceModificationError.observe(viewLifecycleOwner) { result ->
            result.getContentIfNotHandled()?.let { onRemovePriceModificationError(it) }
        }
        // A booking with no price change fails its price change load here too, so only a booking
        // that did not load is reported.
        bookingDetailsViewModel.onError.observe(viewLifecycleOwner) { result ->
            result.getContentIfNotHandled()?.let { if (bookingDetailsViewModel.booking.value == null) onRequestError() }
        }
        // Email and text reminder failures share onRequestError, which also sets the switches back
        // to the values the booking holds.
        listOf(
            bookingDetailsViewModel.onChangeEmailNotificationError,
            bookingDetailsViewModel.onChangeTextNotificationError
        ).forEach { source ->
            source.observe(viewLifecycleOwner) { result -> result.getContentIfNotHandled()?.let { onRequestError() } }
        }
        // The busy flags below each re-render the whole actions section, because
        // renderActionsSection reads every flag's current value when it sets isEnabled.
        bookingDetailsViewModel.isNoShowing.observe(viewLifecycleOwner) {
            renderActionsSection()
        }
        bookingDetailsViewModel.isUndoingNoShow.observe(viewLifecycleOwner) {
            renderActionsSection()
        }
        bookingDetailsViewModel.isCheckingIn.observe(viewLifecycleOwner) {
            renderActionsSection()
        }
        bookingDetailsViewModel.isCancelling.observe(viewLifecycleOwner) {
            renderActionsSection()
        }
        bookingDetailsViewModel.isGettingPriceModification.observe(viewLifecycleOwner) {
            renderActionsSection()
        }
        // The canceller's status drives isCancelling and, once it reaches Ok, navigation and the
        // reload.
        bookingCanceller.status.observe(viewLifecycleOwner) { onBookingCancellerStatus(it) }
    }

    private fun setupUiEvents() {
        fragmentBookingDetailsBinding.fragmentBookingDetailsFor.root.setOnClickListener {
            tapForSection()
        }
        // A request is sent only when a user change actually differs from the booking's stored
        // value. It is skipped during programmatic updates and while no booking is loaded, so
        // resetting a switch to the booking's value sends nothing.
        fragmentBookingDetailsBinding.fragmentBookingDetailsNotifications.emailReminderSwitch
            .setOnCheckedChangeListener { _, isChecked ->
                if (!allowSwitchEventsToFire) return@setOnCheckedChangeListener
                val booking = bookingDetailsViewModel.booking.value ?: return@setOnCheckedChangeListener
                if (isChecked == booking.hasEmailReminder) return@setOnCheckedChangeListener
                bookingDetailsViewModel.changeEmailNotification(isChecked)
            }
        fragmentBookingDetailsBinding.fragmentBookingDetailsNotifications.textReminderSwitch
            .setOnCheckedChangeListener { _, isChecked ->
                if (!allowSwitchEventsToFire) return@setOnCheckedChangeListener
                val booking = bookingDetailsViewModel.booking.value ?: return@setOnCheckedChangeListener
                if (isChecked == booking.hasSmsReminder) return@setOnCheckedChangeListener
                bookingDetailsViewModel.changeTextNotification(isChecked)
            }
        fragmentBookingDetailsBinding.fragmentBookingDetailsActions.cancelButton.setOnClickListener {
            cancelBooking()
        }
        // The outcome comes back through the onApproved and onApproveBookingError observers, and
        // isApproving disables the button in the meantime.
        fragmentBookingDetailsBinding.fragmentBookingDetailsActions.approveButton.setOnClickListener {
            bookingDetailsViewModel.approveBooking()
        }
        fragmentBookingDetailsBinding.fragmentBookingDetailsActions.noShowButton.setOnClickListener {
            noShow()
        }
        fragmentBookingDetailsBinding.fragmentBookingDetailsActions.undoNoShowButton.setOnClickListener {
            undoNoShow()
        }
        fragmentBookingDetailsBinding.fragmentBookingDetailsActions.checkInButton.setOnClickListener {
            checkIn()
        }
        fragmentBookingDetailsBinding.fragmentBookingDetailsActions.applyPriceModificationButton.setOnClickListener {
            goToApplyPriceModification()
        }
        fragmentBookingDetailsBinding.fragmentBookingDetailsActions.removePriceModificationButton.setOnClickListener {
            removePriceModification()
        }
    }

    /**
     * The button is shown only when a booking is loaded (see showApply), which the non-null
     * assertion relies on. The current price modification, null here because showApply needs none,
     * is passed along with the currency symbol.
     */
    private fun goToApplyPriceModification() {
        val action = BookingDetailsFragmentDirections
            .actionBookingDetailsFragmentToApplyPriceModificationFragment(
                bookingDetailsViewModel.booking.value!!.id,
                bookingDetailsViewModel.priceModification.value,
                locationCurrencySymbol
            )
        findNavController().navigate(action)
    }

    /**
     * The result arrives through the onPriceModificationRemoved and onRemovePriceModificationError
     * observers.
     */
    private fun removePriceModification() {
        val booking = bookingDetailsViewModel.booking.value
        if (booking != null) {
            bookingDetailsViewModel.removePriceModification(booking.id)
        }
    }

    /**
     * True only when the session user is loaded, is a location admin and can manage clients.
     */
    private val canDrillThruToClient: Boolean
        get() {
            val user = sessionViewModel.user.value ?: return false
            if (!user.isLocationAdmin) return false
            return user.canManageClients
        }

    private fun tapForSection() {
        if (!canDrillThruToClient) return
        // For example, with a locationId argument of 0 and a booking at location 7, the profile
        // opens for location 7. If neither is known, 0 is passed.
        val action = BookingDetailsFragmentDirections
            .actionBookingDetailsToClientProfile(
                // Most senders put no locationId (0): the booking's own location is the client's.
                locationId?.takeIf { it > 0 } ?: bookingDetailsViewModel.booking.value?.location?.id ?: 0,
                bookingDetailsViewModel.booking.value?.user,
                null
            )
        findNavController().navigate(action)
    }

    /**
     * Cancelling and Idle only toggle isCancelling; any other status except Ok is ignored. On Ok
     * the screen closes first. Admins then broadcast the changed booking on the event bus, while a
     * client's own list is reloaded through the activity-shared view model.
     */
    private fun onBookingCancellerStatus(status: BookingCanceller.Status) {
        if (status is BookingCanceller.Status.Cancelling) {
            bookingDetailsViewModel.isCancelling.value = true
        } else if (status is BookingCanceller.Status.Idle) {
            bookingDetailsViewModel.isCancelling.value = false
        } else if (status is BookingCanceller.Status.Ok) {
            findNavController().navigateUp()
            if (sessionViewModel.isAdmin) {
                DalmerixEventBus.bookingMutated(status.booking)
            } else {
                val userId = sessionViewModel.userId
                if (userId != null) {
                    bookingsViewModel.loadBookings(userId)
                }
            }
        }
    }

    /**
     * When the cancellation is already accepted, the cancel is deferred. cancelRequested is set
     * and the booking is reloaded; the next onBookingChanged then calls renderCancelConfirmation,
     * which cancels with the fresh booking. Otherwise the canceller is called at once. Nothing
     * happens until both the booking and the session user are loaded.
     */
    private fun cancelBooking() {
        val booking = bookingDetailsViewModel.booking.value ?: return
        val user = sessionViewModel.user.value ?: return
        if (booking.cancellation.accepted == true) {
            bookingDetailsViewModel.cancelRequested.value = true
            setupArguments()
            return
        }
        bookingCanceller.cancel(booking, user)
    }

    private fun onApproved() {
        snackbar.success(R.string.booking_details_approve_success)
    }

    /**
     * HTTP errors get the generic API message, and any other error kind gets the approval-specific
     * message.
     */
    private fun onApproveError(errorInfo: DalmerixApiErrorInfo) {
        if (errorInfo is DalmerixApiErrorInfo.Http) {
            alert.ok(
                getString(R.string.api_error_generic),
                getString(R.string.api_error_title)
            )
        } else {
            alert.ok(
                getString(R.string.booking_details_approve_error_generic),
                getString(R.string.booking_details_approve_error_title)
            )
        }
    }

    private fun onPriceModificationRemoved() {
        snackbar.success(R.string.booking_details_remove_discount_success_message)
    }

    /**
     * Built the same way as onApproveError; the non-HTTP alert reuses the approval error title.
     */
    private fun onRemovePriceModificationError(errorInfo: DalmerixApiErrorInfo) {
        if (errorInfo is DalmerixApiErrorInfo.Http) {
            alert.ok(
                getString(R.string.api_error_generic),
                getString(R.string.api_error_title)
            )
        } else {
            alert.ok(
                getString(R.string.booking_details_remove_discount_error_generic),
                getString(R.string.booking_details_approve_error_title)
            )
        }
    }

    /**
     * The reminder switches go back to what the booking holds.
     */
    private fun onRequestError() {
        // Because renderNotificationsSection clears allowSwitchEventsToFire while it sets the
        // switches, this reset does not send another request.
        bookingDetailsViewModel.booking.value?.let { renderNotificationsSection(it) }
        alert.ok(getString(R.string.api_error_generic), getString(R.string.api_error_title))
    }

    private fun noShow() {
        // Only a "yes" answer starts the work. The coroutine runs in the view's lifecycle scope,
        // so it is cancelled if the view is destroyed first.
        alert.confirm(
            messageRes = R.string.booking_details_confirm_noshow_message,
            titleRes = R.string.booking_details_confirm_noshow_title,
            yesTitleRes = R.string.booking_details_confirm_noshow_yesButton,
            noTitleRes = R.string.booking_details_confirm_noshow_cancelButton
        ) {
            if (!it) return@confirm
            viewLifecycleOwner.lifecycleScope.launch {
                noShowCoroutine()
            }
        }
    }

    private fun undoNoShow() {
        // Mirrors noShow, with the undo texts and undoNoShowCoroutine.
        alert.confirm(
            messageRes = R.string.booking_details_confirm_undo_noshow_message,
            titleRes = R.string.booking_details_confirm_undo_noshow_title,
            yesTitleRes = R.string.booking_details_confirm_undo_noshow_yesButton,
            noTitleRes = R.string.booking_details_confirm_undo_noshow_cancelButton
        ) {
            if (!it) return@confirm
            viewLifecycleOwner.lifecycleScope.launch {
                undoNoShowCoroutine()
            }
        }
    }

    private fun checkIn() {
        // The screen closes and a role-specific snackbar shows only after checkIn returns without
        // throwing. Any exception is printed and the screen stays open, with no alert.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                bookingDetailsViewModel.checkIn()
                findNavController().navigateUp()
                if (sessionViewModel.isAdmin) {
                    snackbar.success(R.string.check_in_admin_success_message)
                } else {
                    snackbar.success(R.string.check_in_client_success_message)
                }
            } catch (e: DalmerixApiException) {
                println(e)
            } catch (e: Exception) {
                println(e)
            }
        }
    }

    private fun onIsApprovingChanged(isApproving: Boolean) {
        // The button stays disabled while an approval request runs, so repeated taps send no
        // duplicate requests.
        fragmentBookingDetailsBinding.fragmentBookingDetailsActions.approveButton.isEnabled =
            !isApproving
    }

    private fun onIsChangingEmailNotification(isChanging: Boolean) {
        // The switch is disabled while its request runs; the text reminder switch below follows
        // the same rule.
        fragmentBookingDetailsBinding.fragmentBookingDetailsNotifications.emailReminderSwitch.isEnabled =
            !isChanging
    }

    private fun onIsChangingTextNotification(isChanging: Boolean) {
        fragmentBookingDetailsBinding.fragmentBookingDetailsNotifications.textReminderSwitch.isEnabled =
            !isChanging
    }

    private fun onIsFetchingChanged(isFetching: Boolean) {
        // The progress indicator and the scroller are always set opposite, so only one of them is
        // visible.
        fragmentBookingDetailsBinding.progress.visibility =
            if (isFetching) View.VISIBLE else View.GONE
        fragmentBookingDetailsBinding.bookingDetailsScroller.visibility =
            if (isFetching) View.GONE else View.VISIBLE
    }

    private fun onBookingChanged(booking: Booking?) {
        // A null value, such as before the first load finishes, leaves the screen as it is.
        if (booking == null) return
        val mainActivity = activity as MainActivity
        val actionBar = mainActivity.supportActionBar
        actionBar?.setTitle(booking.service.name)
        actionBar?.subtitle =
            getString(R.string.abbreviations_with) + " " + booking.provider.name
        // Kept for goToApplyPriceModification, which runs after rendering.
        locationCurrencySymbol = booking.location.currencySymbol
        renderForSection(booking)
        renderWhenSection(booking)
        renderProviderSection(booking)
        renderServiceSection(booking)
        renderServiceOptionsSection(booking)
        renderLocationSection(booking)
        renderPaymentPaidSection(booking)
        renderCustomFieldsSection(booking)
        renderNotificationsSection(booking)
        // Actions are rendered after the notifications, and the deferred cancel check runs last,
        // so it sees the booking that was just rendered.
        renderActionsSection()
        renderCancelConfirmation()
    }

    private fun renderForSection(booking: Booking) {
        fragmentBookingDetailsBinding.fragmentBookingDetailsFor.personLabel.text =
            booking.user.firstName
    }

    private fun renderWhenSection(booking: Booking) {
        fragmentBookingDetailsBinding.fragmentBookingDetailsWhen.statusLabel.visibility =
            if (showPendingStatus()) View.VISIBLE else View.GONE
        // The date sentence and the time come from the static DalmerixDate formatters, while the
        // relative label below uses the injected instance.
        fragmentBookingDetailsBinding.fragmentBookingDetailsWhen.dateLabel.text = DalmerixDate.string(
            booking.startsAt,
            DalmerixDateOutputFormat.DateSentence
        )
        val startsAt = DalmerixDate.string(
            booking.startsAt,
            DalmerixDateOutputFormat.Time12h
        )
        // Only variable-length services show a range, made of two Time12h strings joined by " - ".
        // Other services show the start time alone.
        if (booking.service.durationType == ServiceDurationType.Variable) {
            val endsAt = DalmerixDate.string(
                booking.endsAt,
                DalmerixDateOutputFormat.Time12h
            )
            fragmentBookingDetailsBinding.fragmentBookingDetailsWhen.bookedLabel.text =
                "$startsAt - $endsAt"
        } else {
            fragmentBookingDetailsBinding.fragmentBookingDetailsWhen.bookedLabel.text = startsAt
        }
        // "Now" is taken in DalmerixDate.referenceZone rather than the device's default zone.
        fragmentBookingDetailsBinding.fragmentBookingDetailsWhen.relativeTimeLabel.text =
            dalmerixDate.relativeDaysTo(
                booking.startsAt,
                LocalDateTime.now(DalmerixDate.referenceZone)
            )
    }

    private fun renderProviderSection(booking: Booking) {
        fragmentBookingDetailsBinding.fragmentBookingDetailsProvider.providerNameLabel.text =
            booking.provider.name
        val dirtySectionName = booking.service.providerDesignation
        // The designation is upper-cased with the default locale before it is compared. For
        // example, "stylist" becomes "STYLIST", while an empty value or any casing of "provider"
        // is replaced by the string resource.
        var sectionName = dirtySectionName.uppercase(Locale.getDefault())
        if (sectionName.isEmpty() || sectionName == "PROVIDER") {
            sectionName = getString(R.string.booking_details_sections_provider_with)
        }
        fragmentBookingDetailsBinding.fragmentBookingDetailsProvider.providerSectionName.text =
            sectionName
    }

    private fun renderServiceSection(booking: Booking) {
        val sectionName = verbiage
            .serviceNameSingular(booking.location)
            .uppercase(Locale.getDefault())
        fragmentBookingDetailsBinding.fragmentBookingDetailsService.serviceSectionName.text =
            sectionName
        fragmentBookingDetailsBinding.fragmentBookingDetailsService.serviceNameLabel.text =
            booking.service.name
        // The price text is set only when an amount exists. When there is none, the loop below
        // hides both the price and its warning label, so any old text is never seen.
        val amount = booking.serviceAmountViaInvoice
        if (amount != null) {
            fragmentBookingDetailsBinding.fragmentBookingDetailsService.servicePriceLabel.text =
                amount
        }
        with(fragmentBookingDetailsBinding.fragmentBookingDetailsService) {
            arrayOf(servicePriceLabel, servicePriceWarningLabel).forEach { view ->
                view.visibility =
                    if (booking.serviceAmountViaInvoice == null) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
        }
        // The duration label is built from the booking's start and end times rather than from a
        // stored service length.
        fragmentBookingDetailsBinding.fragmentBookingDetailsService.serviceDurationLabel.text =
            formatters.duration(booking.startsAt, booking.endsAt)
    }

    private fun renderServiceOptionsSection(booking: Booking) {
        val hasServiceOptions = booking.serviceOptions.isNotEmpty()
        if (!hasServiceOptions) {
            fragmentBookingDetailsBinding.fragmentBookingDetailsServiceOptions
                .serviceOptionsSection.visibility = View.GONE
        } else {
            fragmentBookingDetailsBinding.fragmentBookingDetailsServiceOptions
                .serviceOptionsSection.visibility = View.VISIBLE
            // A new adapter is built on every booking change; isCostHidden lets the adapter leave
            // out option prices.
            fragmentBookingDetailsBinding.fragmentBookingDetailsServiceOptions
                .serviceOptionsList.adapter =
                BookingDetailsServiceOptionsAdapter(
                    booking.serviceOptions,
                    booking.location.isCostHidden
                )
        }
    }

    private fun renderLocationSection(booking: Booking) {
        fragmentBookingDetailsBinding.fragmentBookingDetailsLocation.locationNameLabel.text =
            booking.location.name
        val subLocation = booking.location.subLocation
        // A non-blank sub-location is appended to the name, so "Main" with "Room 2" becomes "Main
        // / Room 2".
        if (subLocation != null && subLocation.isNotBlank()) {
            fragmentBookingDetailsBinding.fragmentBookingDetailsLocation.locationNameLabel.text =
                booking.location.name + " / " + subLocation
        }
        fragmentBookingDetailsBinding.fragmentBookingDetailsLocation.locationAddressLabel.text =
            booking.location.address.oneLiner
        // Admins never see the map. For others, the camera and marker are set only for a
        // geolocated address, with a null latitude or longitude falling back to 0.0.
        if (sessionViewModel.isAdmin) {
            fragmentBookingDetailsBinding.fragmentBookingDetailsLocation.mapContainer.visibility =
                View.GONE
        } else {
            mapFragment.getMapAsync { map: GoogleMap ->
                if (booking.location.address.isGeolocated) {
                    val lat = booking.location.address.lat
                    val long = booking.location.address.long
                    val latLng = LatLng(lat ?: 0.0, long ?: 0.0)
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM))
                    map.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .title(booking.location.name)
                    ).showInfoWindow()
                }
            }
        }
    }

    private fun renderPaymentPaidSection(booking: Booking) {
        fragmentBookingDetailsBinding.fragmentBookingDetailsPaymentPaid
            .paymentPaidSection.visibility = if (booking.invoice == null || booking.percentagePaid <= 0) View.GONE else View.VISIBLE
        fragmentBookingDetailsBinding.fragmentBookingDetailsPaymentPaid.paidValue.text =
            booking.percentagePaid.roundToInt().toString() + "%"
    }

    private fun renderCustomFieldsSection(booking: Booking) {
        val hasCustomFields = booking.customFieldAnswers.isNotEmpty()
        if (!hasCustomFields) {
            fragmentBookingDetailsBinding.fragmentBookingDetailsCustomFields
                .customFieldsSection.visibility = View.GONE
        } else {
            fragmentBookingDetailsBinding.fragmentBookingDetailsCustomFields
                .customFieldsSection.visibility = View.VISIBLE
            // As with service options, a new adapter is built for each booking change.
            fragmentBookingDetailsBinding.fragmentBookingDetailsCustomFields.customFieldsList.adapter =
                BookingDetailsCustomFieldsAdapter(booking.customFieldAnswers)
        }
    }

    private fun renderNotificationsSection(booking: Booking) {
        val showSection = showNotificationSection(booking)
        fragmentBookingDetailsBinding.fragmentBookingDetailsNotifications.notificationsSection.visibility =
            if (showSection) View.VISIBLE else View.GONE
        // The flag is cleared around the isChecked writes so that the switch listeners do not turn
        // these updates into requests.
        allowSwitchEventsToFire = false
        fragmentBookingDetailsBinding.fragmentBookingDetailsNotifications.emailReminderSwitch.isChecked =
            booking.hasEmailReminder
        fragmentBookingDetailsBinding.fragmentBookingDetailsNotifications.textReminderSwitch.isChecked =
            booking.hasSmsReminder
        allowSwitchEventsToFire = true
    }

    private fun renderPriceModificationInfo(
        priceModification: BookingPriceModification?
    ) {
        // The label is visible whenever a modification exists. An "addition" shows markup texts
        // and a "subtraction" shows discount texts on both the label and the remove button, while
        // any other operation leaves both texts unchanged.
        val view = fragmentBookingDetailsBinding.fragmentBookingDetailsService.serviceDiscountLabel
        view.visibility = if (priceModification != null) View.VISIBLE else View.GONE
        if (priceModification != null) {
            val amount = priceModification.amount.formatted
            if (priceModification.operation == "addition") {
                view.text = view.context.getString(R.string.booking_details_markup_addition, amount)
                fragmentBookingDetailsBinding.fragmentBookingDetailsActions
                    .removePriceModificationButton.text =
                    fragmentBookingDetailsBinding.fragmentBookingDetailsActions
                        .removePriceModificationButton.context
                        .getString(R.string.booking_details_markup_subtraction, amount)
            } else if (priceModification.operation == "subtraction") {
                view.text = view.context.getString(R.string.booking_details_discount_addition, amount)
                fragmentBookingDetailsBinding.fragmentBookingDetailsActions
                    .removePriceModificationButton.text =
                    fragmentBookingDetailsBinding.fragmentBookingDetailsActions
                        .removePriceModificationButton.context
                        .getString(R.string.booking_details_discount_subtraction, amount)
            }
        }
    }

    /**
     * For example, an admin viewing a pending booking that is not a no-show and has no price
     * modification sees approve, no-show and apply; undo-no-show and remove stay hidden. Cancel
     * and check-in depend only on the booking, not on the role.
     */
    private fun renderActionsSection() {
        val booking = bookingDetailsViewModel.booking.value
        val priceModification = bookingDetailsViewModel.priceModification.value
        val showApprove = sessionViewModel.isAdmin && booking != null && booking.isPending()
        val showCancel = booking != null && booking.isNotCancelled()
        val showCheckIn = booking != null && booking.canCheckIn
        val showNoShow = sessionViewModel.isAdmin && booking != null && !booking.isNoShow
        val showUndoNoShow = sessionViewModel.isAdmin && booking != null && booking.isNoShow
        val showApply = sessionViewModel.isAdmin && booking != null && !booking.isNoShow && priceModification == null
        val showRemove = sessionViewModel.isAdmin && booking != null && !booking.isNoShow && priceModification != null

        with(fragmentBookingDetailsBinding.fragmentBookingDetailsActions) {
            approveButton.visibility = if (showApprove) View.VISIBLE else View.GONE
            cancelButton.visibility = if (showCancel) View.VISIBLE else View.GONE
            checkInButton.visibility = if (showCheckIn) View.VISIBLE else View.GONE
            noShowButton.visibility = if (showNoShow) View.VISIBLE else View.GONE
            undoNoShowButton.visibility = if (showUndoNoShow) View.VISIBLE else View.GONE
            applyPriceModificationButton.visibility = if (showApply) View.VISIBLE else View.GONE
            removePriceModificationButton.visibility = if (showRemove) View.VISIBLE else View.GONE
            // Each button is enabled only when its flag is exactly false, so a flag that has never
            // been set (null) leaves it disabled.
            noShowButton.isEnabled =
                bookingDetailsViewModel.isNoShowing.value == false
            undoNoShowButton.isEnabled =
                bookingDetailsViewModel.isUndoingNoShow.value == false
            checkInButton.isEnabled =
                bookingDetailsViewModel.isCheckingIn.value == false
            cancelButton.isEnabled =
                bookingDetailsViewModel.isCancelling.value == false
            applyPriceModificationButton.isEnabled =
                bookingDetailsViewModel.isApplyingPriceModification.value == false
            removePriceModificationButton.isEnabled =
                bookingDetailsViewModel.isRemovingPriceModification.value == false
        }
        // Called with the same modification used for the buttons, so the label and the remove
        // button text always match the visibility chosen above.
        renderPriceModificationInfo(priceModification)
    }

    /**
     * cancelRequested acts as a one-shot request from cancelBooking. It is cleared before
     * cancelling, so later booking changes do not cancel again.
     */
    private fun renderCancelConfirmation() {
        val booking = bookingDetailsViewModel.booking.value ?: return
        val user = sessionViewModel.user.value ?: return
        if (bookingDetailsViewModel.cancelRequested.value == true) {
            bookingDetailsViewModel.cancelRequested.value = false
            bookingCanceller.cancel(booking, user)
        }
    }
}

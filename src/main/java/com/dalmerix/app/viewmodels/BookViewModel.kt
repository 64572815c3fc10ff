/*
 * Holds the state of a multi-step booking flow as LiveData and turns it into bookings and
 * wait-list changes. Screens write the selections (location, service, provider, opening, open
 * time, end time); observers registered in init send each list change to a push-notification
 * auto-select helper and each selection change to its own handler. MediatorLiveData fields combine
 * the selected, initial and push-notification values into display labels and one openings busy
 * flag. The id accessors resolve each id from push data, initial values and the current selection
 * in a fixed priority, and createRequest reads them with the options, answers and payment fields
 * to build a BookRequest. Booking and purchase methods run in viewModelScope, reset their busy
 * flags in finally blocks and report results through Event values.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.BookRequest
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.CustomField
import com.dalmerix.app.models.EndTime
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.LastBookingFormData
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.NoPreferenceServiceProvider
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.Opening
import com.dalmerix.app.models.PaymentCaptureMethod
import com.dalmerix.app.models.PushNotificationNewBooking
import com.dalmerix.app.models.SearchUser
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceGroup
import com.dalmerix.app.models.ServiceOption
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.models.User
import com.dalmerix.app.models.displayName
import com.dalmerix.app.repositories.BookRepository
import com.dalmerix.app.repositories.SquareRepository
import com.dalmerix.app.utils.Event
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import com.dalmerix.app.utils.Version
import com.stripe.android.model.Card
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * Takes the repositories through the constructor; version.source is copied into every request that
 * createRequest builds.
 */
class BookViewModel(
    val bookRepository: BookRepository,
    private val squareRepository: SquareRepository,
    val formatters: Formatters,
    val version: Version
) : ViewModel() {

    val shouldCascadeData = MutableLiveData(true)
    val isAdmin = MutableLiveData(false)

    /**
     * Busy flags for network operations, all starting false; isBooking is shared by bookAsync and
     * every purchase path, and each of their finally blocks sets it back to false.
     */
    val isFetchingLocations = MutableLiveData(false)
    val isFetchingServices = MutableLiveData(false)
    val isFetchingProviders = MutableLiveData(false)
    val isFetchingServiceOptions = MutableLiveData(false)
    val isFetchingOpenings = MutableLiveData(false)
    val isJoiningWaitList = MutableLiveData(false)
    val isLeavingWaitList = MutableLiveData(false)
    val isFetchingOpenTimes = MutableLiveData(false)
    val isFetchingEndTimes = MutableLiveData(false)
    val isFetchingCustomFields = MutableLiveData(false)
    val isBooking = MutableLiveData(false)
    val isPurchasingViaStripe = MutableLiveData(false)
    val isRemovingLocation = MutableLiveData(false)
    val isPurchasingViaSquare = MutableLiveData(false)
    val isFetchingLastBookingFormData = MutableLiveData(false)

    /**
     * These flags feed isPerformingNetworkForOpenings; a flag added here is both subscribed to and
     * included in the OR below.
     */
    private val openingsRelatedNetworkSignals = listOf(
        isFetchingOpenings,
        isJoiningWaitList,
        isLeavingWaitList
    )

    /**
     * True while any openings-related flag is true, e.g. fetching false and joining true gives
     * true. As a MediatorLiveData it only re-evaluates while it has an active observer.
     */
    val isPerformingNetworkForOpenings = MediatorLiveData<Boolean>().also {
        openingsRelatedNetworkSignals.forEach { signal ->
            it.addSource(signal) { updatePerformingNetworkForOpenings() }
        }
    }

    private fun updatePerformingNetworkForOpenings() {
        // A flag that was never set has a null value and counts as idle.
        isPerformingNetworkForOpenings.value = openingsRelatedNetworkSignals
            .map { it.value ?: false }
            .any { it }
    }

    /**
     * Error channels, one per operation; joinWaitList and removeLocation write ex.info for a
     * DalmerixApiException and DalmerixApiErrorInfo.Unknown for any other exception.
     */
    val onLocationLoadingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onServiceLoadingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onProvidersLoadingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onServiceOptionsLoadingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onOpeningsLoadingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onJoinWaitListError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onLeaveWaitListError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onOpenTimesLoadingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onEndTimesLoadingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onCustomFieldsLoadingError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onRemoveLocationError = MutableLiveData<Event<DalmerixApiErrorInfo>>()
    val onFetchLastBookingFormDataError = MutableLiveData<Event<DalmerixApiErrorInfo>>()

    /**
     * bookAsync with waitForPending writes onPending; every other booking path writes onBooked.
     */
    val onBooked = MutableLiveData<Event<Booking>>()
    val onLocationRemoved = MutableLiveData<Event<Pair<Location, User>>>()
    val onPending = MutableLiveData<Event<Booking>>()

    /**
     * Lists loaded for each step of the flow; the auto-select helpers search these to match
     * push-notification ids.
     */
    var locations = MutableLiveData<List<Location>>()
    val services = MutableLiveData<List<Service>>()
    val serviceGroups = MutableLiveData<List<ServiceGroup>>()
    val customFields = MutableLiveData<List<CustomField>>()
    val providers = MutableLiveData<List<ServiceProvider>>()
    val serviceOptions = MutableLiveData<List<ServiceOption>>()
    val openings = MutableLiveData<List<Opening>>()
    val openTimes = MutableLiveData<List<OpenTime>>()
    val endTimes = MutableLiveData<List<EndTime>>()
    val lastBookingFormData = MutableLiveData<LastBookingFormData>()

    /**
     * Current selections; writing one runs its observer from init, and several labels below
     * recompute from them.
     */
    val location = MutableLiveData<Location>()
    val service = MutableLiveData<Service>()
    val provider = MutableLiveData<ServiceProvider>()
    val client = MutableLiveData<SearchUser>()
    val opening = MutableLiveData<Opening>()
    val openTime = MutableLiveData<OpenTime>()
    val endTime = MutableLiveData<EndTime>()
    val groupBooking = MutableLiveData<GroupBooking>()

    val waiver = MutableLiveData(false)
    /**
     * Answers go into the request as given; createRequest substitutes an empty map when this is
     * null.
     */
    val customFieldAnswers = MutableLiveData<HashMap<Int, String>>()
    val selectedServiceOptions = MutableLiveData<List<ServiceOption>>()

    /**
     * Start date for the next page of openings, moved forward by incrementStartDateForOpenings;
     * null means start from today.
     */
    val loadMoreOpeningsDate = MutableLiveData<LocalDateTime?>()
    val hasSeenServiceOptions = MutableLiveData(false)
    /**
     * Defaults to true, and both toggleHideFullDays and getDisplayableOpenings also treat null as
     * true.
     */
    val hideFullDays = MutableLiveData(true)

    /**
     * createRequest reads the token from here rather than from a parameter, so the Stripe and
     * Square paths store it here before building the request.
     */
    val paymentToken = MutableLiveData<String?>()
    val cancellationProtectionAccepted = MutableLiveData(false)
    val skipOptionalPayment = MutableLiveData(false)
    val saveCard = MutableLiveData(false)

    /**
     * True when at least one opening is wait-listed or has an open wait list; like any
     * Transformations.map it only computes while observed.
     */
    val isWaitListInAnyOpenings: LiveData<Boolean> =
        Transformations.map(openings) {
            it.any { opening -> opening.isWaitListed || opening.isWaitListOpen }
        }

    // ---------- Push Notification Data Properties ----------------------------------------------

    val pushNotificationData = MutableLiveData<PushNotificationNewBooking?>()
    /**
     * Starting values for the labels and id accessors, each used with its own priority against the
     * selection and the push payload.
     */
    val initialLocation = MutableLiveData<Location?>()
    val initialProvider = MutableLiveData<ServiceProvider?>()
    val initialDate = MutableLiveData<LocalDateTime>()
    val initialService = MutableLiveData<Service?>()

    /**
     * The entry of locations whose id matches the push payload's locationId, recomputed when
     * either the payload or the list changes; it is null when there is no id or no match.
     */
    val pushNotificationLocation = MediatorLiveData<Location?>().also {
        listOf(pushNotificationData, locations).forEach { signal ->
            it.addSource(signal) { updatePushNotificationLocation() }
        }
    }

    /**
     * Joins the payload's location name and sub-location, treating null as blank: "Downtown" and
     * "" gives "Downtown", "" and "Suite 2" gives "Suite 2", both present gives "Downtown - Suite
     * 2", and both blank gives null.
     */
    private fun getPushNotificationLocationName(): String? {
        val data = pushNotificationData.value ?: return null

        val name = data.locationName ?: ""
        val sub = data.locationSubLocation ?: ""
        val nameIsBlank = name.isBlank()
        val subIsBlank = sub.isBlank()

        if (nameIsBlank && subIsBlank) {
            return null
        }

        if (subIsBlank) {
            return name
        }

        if (nameIsBlank) {
            return sub
        }

        return "$name - $sub".trim()
    }

    /**
     * pushNotificationLocation is a source only as a trigger; the label reads the payload's name
     * strings through getPushNotificationLocationName.
     */
    val locationLabel = MediatorLiveData<String?>().also {
        listOf(pushNotificationLocation, location, initialLocation).forEach { signal ->
            it.addSource(signal) { updateLocationLabel() }
        }
    }

    private fun updateLocationLabel() {
        // The selected location wins, then the push payload's name, then the initial location.
        locationLabel.value = location.value?.displayName
            ?: getPushNotificationLocationName()
            ?: initialLocation.value?.displayName
    }

    val serviceLabel = MediatorLiveData<String?>().also {
        listOf(pushNotificationData, service, initialService).forEach { signal ->
            it.addSource(signal) { updateServiceLabel() }
        }
    }

    private fun updateServiceLabel() {
        // Same order as the location label: selection, then push payload, then initial service.
        serviceLabel.value = service.value?.name
            ?: pushNotificationData.value?.serviceName
            ?: initialService.value?.name
    }

    val providerDesignationLabel = MediatorLiveData<String?>().also {
        listOf(pushNotificationData, service, initialService).forEach { signal ->
            it.addSource(signal) { updateProviderDesignationLabel() }
        }
    }

    /**
     * Reads only the selected and initial service; a push payload change only re-runs this without
     * adding a value.
     */
    private fun updateProviderDesignationLabel() {
        providerDesignationLabel.value = service.value?.providerDesignation
            ?: initialService.value?.providerDesignation
    }

    val providerLabel = MediatorLiveData<String?>().also {
        listOf(pushNotificationData, provider, initialProvider).forEach { signal ->
            it.addSource(signal) { updateProviderLabel() }
        }
    }

    private fun updateProviderLabel() {
        providerLabel.value = provider.value?.name
            ?: pushNotificationData.value?.providerName
            ?: initialProvider.value?.name
    }

    /**
     * Uses the same priority as openingDate: opening, then initialDate, then the push payload
     * date.
     */
    val openingLabel = MediatorLiveData<String?>().also {
        listOf(pushNotificationData, initialDate, opening).forEach { signal ->
            it.addSource(signal) { updateOpeningLabel() }
        }
    }

    private fun updateOpeningLabel() {
        val date = opening.value?.date ?: initialDate.value ?: pushNotificationData.value?.date
        openingLabel.value = DalmerixDate.string(date, DalmerixDateOutputFormat.DateSentence)
    }

    val openTimeLabel = MediatorLiveData<String?>().also {
        listOf(initialDate, openTime).forEach { signal ->
            it.addSource(signal) { updateOpenTimeLabel() }
        }
    }

    /**
     * Without a chosen open time, initialDate is shown as a 12-hour time.
     */
    private fun updateOpenTimeLabel() {
        val date = openTime.value?.startsAt ?: initialDate.value
        openTimeLabel.value = DalmerixDate.string(date, DalmerixDateOutputFormat.Time12h)
    }

    val endTimeLabel = MediatorLiveData<String?>().also {
        it.addSource(endTime) { updateEndTimeLabel() }
    }

    /**
     * Has no fallback source: only the chosen end time feeds this label.
     */
    private fun updateEndTimeLabel() {
        endTimeLabel.value = DalmerixDate.string(endTime.value?.date, DalmerixDateOutputFormat.Time12h)
    }

    //region Observable Subscriptions

    private fun autoSelectLocationFromPushNotification() {
        // Runs on every locations change. When the list, the payload's locationId or a matching
        // entry is missing, the selection is left as it was; a match replaces any current
        // selection.
        locations.value?.let {
            pushNotificationData.value?.locationId?.let { id ->
                val target = it.find { location -> location.id == id } ?: return
                location.value = target
            }
        }
    }

    private fun autoSelectServiceFromPushNotification() {
        services.value?.let {
            pushNotificationData.value?.serviceId?.let { id ->
                val target = it.find { service -> service.id == id } ?: return
                service.value = target
            }
        }
    }

    private fun autoSelectProviderFromPushNotification() {
        providers.value?.let {
            pushNotificationData.value?.providerId?.let { id ->
                val target = it.find { provider -> provider.id == id } ?: return
                provider.value = target
                // Choosing the provider from a push also sets hasSeenServiceOptions to true.
                hasSeenServiceOptions.value = true
            }
        }
    }

    private fun autoSelectOpeningFromPushNotification() {
        openings.value?.let {
            pushNotificationData.value?.date?.let { date ->
                val dateString = DalmerixDate.string(date, DalmerixDateOutputFormat.DateForApi) ?: return

                val target = it.find { opening ->
                    DalmerixDate.string(opening.date, DalmerixDateOutputFormat.DateForApi) == dateString
                } ?: return
                opening.value = target
            }
        }
    }

    /**
     * Unlike autoSelectLocationFromPushNotification, this only fills location when nothing is
     * selected yet, so a user's choice is kept; setting it runs the location observer.
     */
    private fun updatePushNotificationLocation() {
        val id = pushNotificationData.value?.locationId
        val target = locations.value.orEmpty().firstOrNull { id != null && it.id == id }
        pushNotificationLocation.value = target
        if (target != null && location.value == null) {
            location.value = target
        }
    }

    /**
     * The observers are registered with observeForever, so they run on every value change whether
     * or not any screen is active.
     */
    init {
        locations.observeForever {
            autoSelectLocationFromPushNotification()
        }

        services.observeForever {
            autoSelectServiceFromPushNotification()
        }

        providers.observeForever {
            autoSelectProviderFromPushNotification()
        }

        openings.observeForever {
            autoSelectOpeningFromPushNotification()
        }

        initialLocation.observeForever {
            onInitialLocationChanged(it)
        }

        location.observeForever {
            onLocationChanged(it)
        }

        service.observeForever {
            onServiceChanged(it)
        }

        provider.observeForever {
            onProviderChanged(it)
        }

        opening.observeForever {
            onOpeningChanged(it)
        }

        openTime.observeForever {
            onOpenTimeChanged(it)
        }
    }

    //endregion

    //region Field Accessors

    // is 'locationId' relevant anywhere? If so, should we only accept the 'location.id' ?
    val locationId: Int?
        get() {
            // The push payload comes first, then the initial location, then the selection, which
            // is the reverse of locationLabel: with push locationId 7 and a selected location with
            // id 9, this returns 7.
            val pushNotificationId = pushNotificationData.value?.locationId
            return pushNotificationId ?: initialLocation.value?.id ?: location.value?.id
        }

    /**
     * Uses the push location resolved from locations, since the payload supplies an id but no slug
     * here.
     */
    val locationSlug: String?
        get() = pushNotificationLocation.value?.slug ?: initialLocation.value?.slug ?: location.value?.slug

    /**
     * Same priority as locationId: push payload, initial service, selection.
     */
    val serviceId: Int?
        get() {
            val pushNotificationId = pushNotificationData.value?.serviceId
            return pushNotificationId ?: initialService.value?.id ?: service.value?.id
        }

    /**
     * A present push payload decides the provider outright, even when its providerId is null;
     * initialProvider and the selected provider are only consulted when there is no payload. In
     * the last step -1 from either source is turned into null; "no preference" (-1) falls back to
     * the chosen open time's provider.
     */
    val providerId: Int?
        get() {
            pushNotificationData.value?.let { return it.providerId }
            initialProvider.value?.let { return it.id }
            // Worked cases: selected provider id 5 gives 5; selected noPreferenceId with open time
            // providerId 12 gives 12; noPreferenceId with no open time, or with an open time whose
            // providerId is also noPreferenceId, gives null.
            return (provider.value?.id?.takeIf { it != NoPreferenceServiceProvider.noPreferenceId } ?: openTime.value?.providerId).let { if (it == NoPreferenceServiceProvider.noPreferenceId) null else it }
        }

    /**
     * Same priority as openingLabel, so the shown date and this value agree.
     */
    val openingDate: LocalDateTime?
        get() = opening.value?.date ?: initialDate.value ?: pushNotificationData.value?.date

    /**
     * createRequest returns null when this is null, so booking needs either a chosen open time or
     * an initialDate.
     */
    val openTimeDate: LocalDateTime?
        get() = openTime.value?.startsAt ?: initialDate.value

    /**
     * Takes the last opening's date, which is the highest only while openings is kept in ascending
     * date order.
     */
    private val highestDateInOpenings: LocalDateTime?
        get() = openings.value?.lastOrNull()?.date

    //endregion

    //region LiveData Transformers

    fun incrementStartDateForOpenings() {
        // Works from the start of day of the previous target, or of today on the first call.
        var target = loadMoreOpeningsDate.value?.toLocalDate()?.atStartOfDay() ?: LocalDate.now().atStartOfDay()

        target = target.plusWeeks(1)

        val highestDate = highestDateInOpenings

        // if the target is getting to a date we already have, let's skip that date and fetch a day
        // later than it.
        if (highestDate != null && target <= highestDate) {
            // Example: previous target day D gives D plus 7 days; if openings already reach D plus
            // 10 days, the target becomes D plus 11 days. A target equal to the highest date also
            // moves past it.
            target = highestDate.plusDays(1)
        }

        loadMoreOpeningsDate.value = target
    }

    //endregion

    //region Public Methods

    fun toggleHideFullDays() {
        // We don't care if no value is present; we can assume it's true.
        val value = hideFullDays.value ?: true
        // Flipping a null value gives false, since null is read as true.
        hideFullDays.value = !value
    }

    /**
     * If any of the three ids is unresolved the coroutine ends without setting the busy flag or
     * reporting an error.
     */
    fun joinWaitList(opening: Opening, userId: Int) = viewModelScope.launch {
        val locationId = locationId ?: return@launch
        val serviceId = serviceId ?: return@launch
        val providerId = providerId ?: return@launch

        isJoiningWaitList.value = true

        try {
            val result = bookRepository.joinWaitList(opening.date, locationId, serviceId, userId, providerId)

            val currentOpenings = openings.value

            // Opening supports copy, so it is a data class and == compares every property; an
            // opening changed since the caller read it matches nothing, and the list is posted
            // unchanged.
            val mapped = currentOpenings?.map {
                if (it == opening) {
                    it.copy(isWaitListed = true, subscriptionId = result.id)
                } else {
                    it
                }
            }

            // When openings was null, mapped is null and null is posted.
            openings.postValue(mapped)
        } catch (ex: DalmerixApiException) {
            println(ex)
            // An API exception carries its own info; any other exception is reported as Unknown,
            // and the finally resets the flag in either case.
            onJoinWaitListError.value = Event(ex.info)
        } catch (ex: Exception) {
            onJoinWaitListError.value = Event(DalmerixApiErrorInfo.Unknown)
        } finally {
            isJoiningWaitList.value = false
        }
    }

    fun leaveWaitList(opening: Opening, userId: Int) = viewModelScope.launch {
        runLeaveWaitList(opening, userId)
    }

    /**
     * Returns null when the location, service or provider id or the start time cannot be resolved,
     * and each caller turns that null into its own empty result. The open time's providerBookingId
     * is preferred over the group booking's id.
     */
    private fun createRequest(
        userId: Int,
        pending: Boolean = false,
        paymentCaptureMethod: PaymentCaptureMethod = PaymentCaptureMethod.None
    ): BookRequest? {
        val locationId = locationId ?: return null
        val serviceId = serviceId ?: return null
        val providerId = providerId ?: return null
        val openTimeDate = openTimeDate ?: return null
        // can groupBookingId be null?
        val groupBookingId = openTime.value?.providerBookingId ?: groupBooking.value?.id
        val endTime = endTime.value?.date
        val optionIds = selectedServiceOptions.value?.map { it.id } ?: emptyList()
        // Optional inputs get defaults: no options gives an empty id list and no answers gives an
        // empty map.
        val customFields = customFieldAnswers.value ?: HashMap<Int, String>() // <--- Is this ok?
        val paymentToken = paymentToken.value
        // Comparing with true turns a null flag into false.
        val cancellationProtectionAccepted = cancellationProtectionAccepted.value == true
        val skipOptionalPayment = skipOptionalPayment.value == true
        val source = version.source

        return BookRequest(
            pending = pending,
            userId = userId,
            locationId = locationId,
            serviceId = serviceId,
            providerId = providerId,
            providerBookingId = groupBookingId,
            startingAt = openTimeDate,
            endingAt = endTime,
            serviceOptionIds = optionIds,
            customFieldAnswers = customFields,
            paymentToken = paymentToken,
            cancellationProtectionAccepted = cancellationProtectionAccepted,
            skipPayment = skipOptionalPayment,
            paymentCaptureMethod = paymentCaptureMethod,
            source = source,
            saveCard = saveCard.value == true
        )
    }

    /**
     * Exceptions from book are not caught here, so they come out of await; the finally still
     * resets isBooking. A null result means the request could not be built.
     */
    fun bookAsync(forUserWithId: Int, waitForPending: Boolean = false) = viewModelScope.async {
        try {
            isBooking.value = true

            val request = createRequest(userId = forUserWithId, pending = waitForPending) ?: return@async null

            val result = bookRepository.book(request)

            if (waitForPending) {
                onPending.value = Event(result)
            } else {
                onBooked.value = Event(result)
            }

            result
        } finally {
            isBooking.value = false
        }
    }

    /**
     * Builds the request with the default capture method None and whatever paymentToken currently
     * holds.
     */
    fun purchaseWithExistingCard(user: User): Deferred<Booking?> = viewModelScope.async {
        try {
            isBooking.value = true

            val request = createRequest(userId = user.id) ?: return@async null

            val result = bookRepository.book(request)

            onBooked.value = Event(result)

            result
        } finally {
            isBooking.value = false
        }
    }

    /**
     * The card is turned into a token first and stored in paymentToken, because createRequest
     * takes the token from there; the capture method is CreditCard.
     */
    fun purchaseViaStripe(card: Card, user: User) = viewModelScope.async {
        try {
            isPurchasingViaStripe.value = true
            isBooking.value = true

            paymentToken.value = bookRepository.purchaseViaStripe(card)

            val request = createRequest(
                userId = user.id,
                paymentCaptureMethod = PaymentCaptureMethod.CreditCard
            ) ?: return@async null

            val result = bookRepository.book(request)

            onBooked.value = Event(result)

            result
        } finally {
            isPurchasingViaStripe.value = false
            isBooking.value = false
        }
    }

    /**
     * Only starts card entry; both flags stay true until checkSquareCardEntryCancellation sees
     * Cancelled or finalizeSquareCreditCardPurchase finishes.
     */
    fun purchaseViaSquare() {
        isPurchasingViaSquare.value = true
        isBooking.value = true
        squareRepository.start(true)
    }

    /**
     * On Cancelled, clears the token, both flags and the repository state and returns true; any
     * other status leaves everything as it is and returns false.
     */
    fun checkSquareCardEntryCancellation(): Boolean {
        val isCancelled = squareRepository.status == SquareRepository.CardEntryStatus.Cancelled

        if (isCancelled) {
            paymentToken.value = null
            isPurchasingViaSquare.value = false
            isBooking.value = false
            squareRepository.reset()
        }

        return isCancelled
    }

    /**
     * Returns Nothing when no Square purchase is in progress, the repository has no token or the
     * request cannot be built, and Failed on any exception. The finally clears the token and both
     * flags on every path, early returns included.
     */
    fun finalizeSquareCreditCardPurchase(user: User) = viewModelScope.async {
        try {
            if (isPurchasingViaSquare.value != true) {
                return@async BookWithSquareResult.Nothing
            }

            val token = squareRepository.token ?: return@async BookWithSquareResult.Nothing

            paymentToken.value = token

            val request = createRequest(
                userId = user.id,
                paymentCaptureMethod = PaymentCaptureMethod.CreditCard
            ) ?: return@async BookWithSquareResult.Nothing

            val booking = bookRepository.book(request)

            onBooked.value = Event(booking)

            BookWithSquareResult.Success(booking = booking)
        } catch (ex: DalmerixApiException) {
            BookWithSquareResult.Failed(ex.info)
        } catch (ex: Exception) {
            BookWithSquareResult.Failed(DalmerixApiErrorInfo.Unknown)
        } finally {
            squareRepository.token = null
            paymentToken.value = null
            isPurchasingViaSquare.value = false
            isBooking.value = false
        }
    }

    /**
     * Every update goes through postValue; the filtered list is built from locations.value as it
     * is when the call returns.
     */
    fun removeLocation(user: User, deletedLocation: Location) = viewModelScope.launch {
        isRemovingLocation.postValue(true)
        try {
            val updatedUser = bookRepository.removeLocation(user.id, deletedLocation.id)

            // Filtering by id drops every entry with the deleted id.
            locations.postValue(locations.value.orEmpty().filter { it.id != deletedLocation.id })

            // Clears the selection only when the deleted location was the selected one.
            if (location.value?.id == deletedLocation.id) {
                location.postValue(null)
            }

            onLocationRemoved.postValue(Event(Pair(deletedLocation, updatedUser)))
        } catch (ex: DalmerixApiException) {
            onRemoveLocationError.postValue(Event(ex.info))
        } catch (ex: Exception) {
            onRemoveLocationError.postValue(Event(DalmerixApiErrorInfo.Unknown))
        }

        // Reached after both the success path and either catch.
        isRemovingLocation.postValue(false)
    }

    /**
     * With hideFullDays true or null, openings with an open wait list are dropped: [A, B with
     * isWaitListOpen] gives [A]. With false every opening is kept, and a null list gives an empty
     * one.
     */
    fun getDisplayableOpenings(): List<Opening> {
        val hidesFullDays = hideFullDays.value ?: true
        return (openings.value ?: listOf()).filter { !(hidesFullDays && it.isWaitListOpen) }
    }

    //endregion
}

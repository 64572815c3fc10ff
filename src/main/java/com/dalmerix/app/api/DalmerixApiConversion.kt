/*
 * Converts API response objects into the app's model objects, with one partial reverse step that
 * turns a booking discount back into its API form. The class holds no state, so its methods can be
 * called in any order and from any caller. Larger converters build on smaller ones: a booking
 * passes through the location, service, invoice, line-item and discount converters, and a group
 * booking converts each client along with that client's user. Most integer flags become booleans
 * by comparing against zero. Missing values are filled with per-field defaults, and some dates are
 * forced non-null with !!, which throws a NullPointerException when parsing yields null.
 */
package com.dalmerix.app.api

import com.dalmerix.app.extensions.htmlUnescape
import com.dalmerix.app.models.Address
import com.dalmerix.app.models.ApiBookingDiscount
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingDiscount
import com.dalmerix.app.models.BookingInvoice
import com.dalmerix.app.models.BookingLineItem
import com.dalmerix.app.models.BookingLineItemKind
import com.dalmerix.app.models.BookingStatus
import com.dalmerix.app.models.Cancellation
import com.dalmerix.app.models.CancellationPaymentAction
import com.dalmerix.app.models.CredentialResponse
import com.dalmerix.app.models.CustomField
import com.dalmerix.app.models.EndTime
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.GroupBookingClient
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.LocationProvider
import com.dalmerix.app.models.NoPreferenceVisibility
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.Opening
import com.dalmerix.app.models.PaymentGateway
import com.dalmerix.app.models.ProviderPickingStrategy
import com.dalmerix.app.models.PushNotificationsProvider
import com.dalmerix.app.models.SearchResponse
import com.dalmerix.app.models.SearchUser
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceDurationType
import com.dalmerix.app.models.ServiceGroup
import com.dalmerix.app.models.ServiceOption
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.models.User
import com.dalmerix.app.models.WaitListConfirmation
import com.dalmerix.app.utils.DalmerixDate
import org.threeten.bp.temporal.ChronoUnit

class DalmerixApiConversion {
    fun toCredentialResponse(source: DalmerixApiAccess): CredentialResponse {
        // Only the nested user needs converting; the id, token and expiry pass through unchanged.
        return CredentialResponse(source.userId, source.token, toUser(source.user), source.expiresOn)
    }

    /**
     * A nonzero cancelled flag wins over the status string, so a cancelled booking whose status is
     * "approved" still maps to Cancelled. A null flag counts as not cancelled, and any status
     * string other than the two exact lowercase values maps to Unknown.
     */
    private fun toBookingStatus(source: ApiBooking): BookingStatus {
        return when {
            (source.isCancelled ?: 0) != 0 -> BookingStatus.Cancelled
            source.status == "pending" -> BookingStatus.Pending
            source.status == "approved" -> BookingStatus.Approved
            else -> BookingStatus.Unknown
        }
    }

    /**
     * Any other value, including null or a different capitalisation, yields null rather than a
     * default action.
     */
    private fun toPaymentAction(value: String?): CancellationPaymentAction? {
        return when (value) {
            "charge" -> CancellationPaymentAction.Charge
            "refund" -> CancellationPaymentAction.Refund
            else -> null
        }
    }

    /**
     * Both timestamps are built from the same day plus separate start and end times, so an
     * overnight booking needs the end moved forward.
     */
    fun toBooking(source: ApiBooking): Booking {
        val startDate = DalmerixDate.date(source.date, source.startTime)!!

        var endDate = DalmerixDate.date(source.date, source.endTime)!!

        // An end time earlier than the start time lies on the following day
        if (endDate < startDate) {
            // For example, a 22:00 start with a 01:00 end becomes a 01:00 end on the next day,
            // giving three hours. The comparison is strict, so equal times are left unshifted.
            endDate = ChronoUnit.DAYS.addTo(endDate, 1)
        }

        // In the cancellation block, a charge percent of 15 becomes 0.15, and a null percent
        // becomes 0.0. The amount and action come from the nested cancellationProtection payment
        // action when present, and otherwise from the flat fields.
        return Booking(
            id = source.id,
            checkedIn = source.checkedIn != 0,
            createdById = source.createdBy,
            customFieldAnswers = source.customFieldAnswers,
            endsAt = endDate,
            invoice = source.invoice?.let {
                toBookingInvoice(it)
            },
            isNoShow = source.isNoShow != 0,
            location = toLocation(source.location),
            isPaymentOptional = source.paymentOptional == true,
            isPaymentRequired = source.paymentRequired,
            isInNotificationWindow = source.inNotificationWindow != 0,
            provider = source.provider,
            service = toService(source.service),
            serviceOptions = source.serviceOptions,
            hasEmailReminder = source.emailReminder != 0,
            hasSmsReminder = source.smsReminder != 0,
            status = toBookingStatus(source),
            startsAt = startDate,
            user = source.user,
            percentagePaid = source.percentagePaid ?: 0.0,
            cancellation = Cancellation(
                accepted = source.cancellationPolicyAgreement,
                required = source.cancellationPolicyAgreementRequired == true,
                violated = (source.cancellationProtection?.violated ?: 0) != 0,
                windowHours = source.cancellationProtectionWindowHours,
                percent = (source.cancellationProtectionChargePercent ?: 0) / 100.0,
                amount = source.cancellationProtection?.paymentAction?.amount
                    ?: source.cancellationProtectionPaymentActionAmount,
                action = toPaymentAction(source.cancellationProtection?.paymentAction?.type
                    ?: source.cancellationProtectionPaymentActionType)
            ),
            savedCardSuffix = source.savedCardLast4,
            violatesCancellationPolicyNow = source.violatesCancellationPolicyNow?.violatesCancellationPolicy
        )
    }

    /**
     * Uses the invoice's preformatted discount text rather than a numeric amount. A null discount
     * or an unrecognised type leaves None.
     */
    private fun toBookingDiscount(source: ApiBookingInvoice): BookingDiscount {
        var discount: BookingDiscount = BookingDiscount.None

        if (source.discount != null) {
            if (source.discount.type == "percentage") {
                discount = BookingDiscount.Percent(source.discount.formatted)
            } else if (source.discount.type == "amount") {
                discount = BookingDiscount.Fixed(source.discount.formatted)
            }
        }

        return discount
    }

    /**
     * Overload for the standalone discount object: the numeric amount is turned into a string so
     * both overloads produce the same model shape.
     */
    fun toBookingDiscount(source: ApiBookingDiscount): BookingDiscount {
        var discount: BookingDiscount = BookingDiscount.None

        if (source.type == "percentage") {
            discount = BookingDiscount.Percent(source.amount.toString())
        } else if (source.type == "amount") {
            discount = BookingDiscount.Fixed(source.amount.toString())
        }

        return discount
    }

    /**
     * Reverses the overload above. Percent maps to "percentage" and Fixed to "amount", and any
     * other variant, such as None, is sent as an "amount" of zero.
     */
    fun toApiBookingDiscount(source: BookingDiscount): ApiBookingDiscount {
        return when (source) {
            is BookingDiscount.Percent -> ApiBookingDiscount("percentage", source.value.toFloat())
            is BookingDiscount.Fixed -> ApiBookingDiscount("amount", source.value.toFloat())
            else -> ApiBookingDiscount("amount", 0F)
        }
    }

    /**
     * The discount is derived from the same invoice object, and each line item is converted in
     * order.
     */
    private fun toBookingInvoice(source: ApiBookingInvoice): BookingInvoice {
        return BookingInvoice(
            amountRequired = source.amountRequired,
            discount = toBookingDiscount(source),
            lineItems = source.lineItems.map { toBookingLineItem(it) },
            subTotal = source.subTotal,
            tax = source.tax,
            total = source.total,
            totalValue = source.totalValue,
            subTotalValue = source.subTotalValue,
            taxValue = source.taxValue
        )
    }

    /**
     * Forbidden is checked first, so a location with both flags true hides the no-preference
     * choice instead of placing it at the top. Null flags fall through to Bottom.
     */
    private fun toNoPreferenceVisibility(source: ApiLocation) : NoPreferenceVisibility {
        return when {
            source.noPreferenceForbidden == true -> NoPreferenceVisibility.None
            source.noPreferenceTop == true -> NoPreferenceVisibility.Top
            else -> NoPreferenceVisibility.Bottom
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Stripe" or a null name yields None.
     */
    private fun toPaymentGateway(source: ApiLocation) : PaymentGateway {
        return when {
            source.paymentGatewayName == "square" -> PaymentGateway.Square
            source.paymentGatewayName == "stripe" -> PaymentGateway.Stripe
            else -> PaymentGateway.None
        }
    }

    /**
     * The defaults here lean permissive in several places. A null or empty locationName becomes a
     * null subLocation, a null currency code becomes "USD", a null payment-optional flag counts as
     * optional, and the country code is cut to two characters, so "USA" becomes "US". Note that
     * isCostHidden and isOnline are true when their source field equals zero, the reverse of the
     * other flags. A picking strategy other than "random" or "sequential" yields null.
     */
    fun toLocation(source: ApiLocation): Location {
        return Location(
            id = source.id,
            parentId = source.parentId,
            name = source.name,
            subLocation = if (source.locationName ?: "" == "") null else source.locationName,
            slug = source.slug,
            waiver = source.waiver,
            address = toAddress(source.address),
            currencyCode = source.currencyCode ?: "USD",
            currencySymbol = source.currencySymbol,
            countryCode = (source.isoCountryCode ?: "US").take(2),
            isDurationHidden = source.hideDuration != 0,
            isCostHidden = source.showCost == 0,
            isPaymentsEnabled = source.paymentsEnabled != 0,
            isPaymentsOptional = (source.paymentOptional ?: 1) != 0,
            isOnline = source.offline == 0,
            canSelectProviders = source.providerSelection != 0,
            hasCancellationProtection = source.cancellationProtectionEnabled == true,
            hasCustomFields = source.customFields != 0,
            hasServiceGroups = source.serviceGroups != 0,
            noPreferenceVisibility = toNoPreferenceVisibility(source),
            paymentGateway = toPaymentGateway(source),
            squareLocationId = source.squareLocationId,
            providerPickingStrategy = when (source.randomNoPreference) {
                "random" -> ProviderPickingStrategy.Random
                "sequential" -> ProviderPickingStrategy.Sequential
                else -> null
            },
            appVersionOk = source.appVersionOk
        )
    }

    /**
     * A null, empty or non-numeric string all yield null instead of throwing; for example, "45.5"
     * gives 45.5 and "abc" gives null.
     */
    private fun convertToCoordinate(input: String?): Double? {
        if (input == null) return null
        if (input.isEmpty()) return null
        return input.toDoubleOrNull()
    }

    /**
     * The named arguments fill every field except the last, which is passed positionally as null.
     */
    private fun toAddress(source: ApiAddress): Address {
        return Address(
                street = source.streetAddress,
                city = source.city,
                country = source.country,
                lat = convertToCoordinate(source.lat),
                long = convertToCoordinate(source.long),
                oneLiner = source.formattedAddress,
                phone = source.phone,
                postal = source.postalCode,
                null
        )
    }

    /**
     * Only the exact type strings "service" and "service-option" are recognised; anything else
     * becomes Unknown. The name is passed through htmlUnescape.
     */
    private fun toBookingLineItem(source: ApiBookingInvoiceLineItem): BookingLineItem {
        return BookingLineItem(
            amount = source.amount,
            name = source.name.htmlUnescape(),
            kind = when (source.type) {
                "service" -> BookingLineItemKind.Service
                "service-option" -> BookingLineItemKind.ServiceOption
                else -> BookingLineItemKind.Unknown
            }
        )
    }

    fun toCustomField(source: ApiCustomField): CustomField {
        return CustomField(
            id = source.id,
            isRequired = source.isRequired,
            isActive = source.isActive,
            question = source.question,
            type = source.type
        )
    }

    /**
     * Throws if the date and end time cannot be parsed, because of the !!.
     */
    fun toEndTime(source: ApiEndTime): EndTime {
        return EndTime(
            date =  DalmerixDate.date(source.date, source.endTime)!!,
            providerId = source.providerId
        )
    }

    /**
     * Unlike toBooking, the date and time are joined with a space into one string before parsing.
     */
    fun toGroupBooking(source: ApiGroupBooking): GroupBooking {
        val startDate = DalmerixDate.date(source.date + " " + source.start)!!

        var endDate = DalmerixDate.date(source.date + " " + source.end)!!

        // An end time earlier than the start time lies on the following day
        if (endDate < startDate) {
            // Same overnight rule as in toBooking: only an end strictly before the start moves to
            // the next day.
            endDate = ChronoUnit.DAYS.addTo(endDate, 1)
        }

        // Only a past value of exactly 1 marks the booking as past. The service, provider and
        // location names are passed through htmlUnescape.
        return GroupBooking(
            id = source.id,
            slotsBookable = source.bookableSlots,
            slotsBooked = source.bookedSlots,
            slotsAvailable = source.availableSlots,
            startsAt = startDate,
            endsAt = endDate,
            serviceId = source.serviceId,
            serviceName = source.serviceName.htmlUnescape(),
            providerId = source.item.id,
            providerName = source.item.name.htmlUnescape(),
            locationName = source.item.locationName.htmlUnescape(),
            clients = source.clientBookings.map { toGroupBookingClient(it) },
            isPast = source.past == 1
        )
    }

    /**
     * A non-empty cancellation timestamp takes priority over approval. Otherwise an approved flag
     * of zero gives Pending, so this overload never returns Unknown.
     */
    private fun toBookingStatus(source: ApiGroupBookingClientBooking): BookingStatus {
        return when {
            source.cancelledOn != null && source.cancelledOn.isNotEmpty() -> BookingStatus.Cancelled
            source.isApproved != 0 -> BookingStatus.Approved
            else -> BookingStatus.Pending
        }
    }

    private fun toGroupBookingClient(source: ApiGroupBookingClientBooking): GroupBookingClient {
        return GroupBookingClient(
            id = source.id,
            name = source.name,
            user = toUser(source.user),
            status = toBookingStatus(source)
        )
    }

    /**
     * Null waiting-list subscription info counts as subscribed, because the null falls back to 1.
     */
    fun toOpening(source: ApiOpening): Opening {
        return Opening(
            date = DalmerixDate.date(source.date)!!,
            hasAvailability = source.hasOpenings != 0,
            isWaitListOpen = source.waitingList.isOpen != 0,
            isWaitListed = (source.waitingList.isSubscribed ?: 1) != 0,
            subscriptionId = source.waitingList.subscriptionId
        )
    }

    /**
     * Replacing the T separator and keeping the first 16 characters turns a value shaped like
     * YYYY-MM-DDTHH:MM:SS into YYYY-MM-DD HH:MM. A start string shorter than 16 characters makes
     * substring throw. The end time is optional and is parsed without !!, so endsAt may be null.
     */
    fun toOpenTime(source: ApiOpenTime): OpenTime {
        return OpenTime(
            startsAt = DalmerixDate.date(source.startTime.replace("T", " ").substring(0, 16))!!,
            endsAt = DalmerixDate.date(source.endTime?.replace("T", " ")?.substring(0, 16)),
            cost = source.cost,
            paymentRequired = source.paymentRequired == true,
            providerId = source.providerId,
            providerBookingId = source.providerBookingId,
            cancellationPolicyAgreementRequired = source.cancellationPolicyAgreementRequired == true
        )
    }

    /**
     * Only "fixed" gives a fixed duration; every other value, including null, gives Variable. A
     * null group flag counts as a group service, a null order becomes 0, and a null designation
     * becomes "Provider".
     */
    fun toService(source: ApiService): Service {
        return Service(
            id = source.id,
            isCallInOnly = source.callInOnly != 0,
            durationType = when (source.durationType) {
                "fixed" -> ServiceDurationType.Fixed
                else -> ServiceDurationType.Variable
            },
            groupServiceType = source.groupServiceType,
            isGroup = (source.isGroup ?: 1) != 0,
            isHidden = source.isHidden != 0,
            name = source.name,
            order = source.order ?: 0,
            providerDesignation = source.providerDesignation ?: "Provider",
            isAvailable = source.status.available != 0,
            statusMessage = source.status.message,
            hasServiceOptions = (source.serviceOptions ?: 0) != 0,
            imageUrl = source.image,
            description = source.description,
            bookingPriceRange = source.bookingPriceRange
        )
    }

    /**
     * The order falls back from order to sortIndex to 0, so a group with only a sortIndex of 3
     * gets order 3. Nested services go through toService.
     */
    fun toServiceGroup(source: ApiServiceGroup): ServiceGroup {
        return ServiceGroup(
            id = source.id,
            name = source.name,
            order = source.order ?: source.sortIndex ?: 0,
            services = source.services.map { toService(it) }
        )
    }

    /**
     * A null cost in cents becomes 0, while the textual cost and the duration pass through
     * unchanged.
     */
    fun toServiceOption(source: ApiServiceOption): ServiceOption {
        return ServiceOption(
            id = source.id,
            name = source.name,
            cost = source.cost,
            imageUrl = source.image,
            groupId = source.serviceOptionGroupId,
            costInCents = source.costInCents ?: 0,
            durationInMinutes = source.duration
        )
    }

    /**
     * Only the name is unescaped; every other field is copied as received.
     */
    fun toServiceProvider(source: ApiServiceProvider): ServiceProvider {
        return ServiceProvider(
            id = source.id,
            name = source.name.htmlUnescape(),
            imageUrl = source.image,
            cost = source.cost,
            duration = source.duration,
            hasServiceOptions = source.hasServiceOptions,
            order = source.sortOrder,
            isWalkInOnly = source.walkInOnly,
            serviceProviderId = source.serviceProviderId,
            description = source.description,
            requiresPayment = source.requiresPayment,
            galleryImages = source.galleryImages
        )
    }

    /**
     * Arguments are positional, so their order must match the User constructor. Null locations
     * become an empty list, and the location-admin flag is true only for the exact user level
     * "location_admin". Null valid and client-access flags count as false.
     */
    fun toUser(source: ApiUser): User {
        return User(source.id,
            source.firstName,
            source.lastName,
            source.fullName,
            source.email,
            source.phone,
            source.locations?.map { it.toInt() } ?: listOf(),
            source.userLevel,
            source.policiesAccepted == true,
            (source.valid ?: 0) != 0,
            source.pushNotificationsProvider?.let {
                // Built only when the API sent a push-notification provider; otherwise the field
                // stays null.
                PushNotificationsProvider(
                    providerId = it.provider,
                    locationId = it.location
                )
            },
            source.userLevel == "location_admin",
            (source.accessClientInformation ?: 0) != 0,
            source.homeLocation
        )
    }

    /**
     * The service and user are read without null checks, and the provider may be absent. The final
     * positional argument is always null.
     */
    fun toWaitListConfirmation(source: ApiWaitListConfirmation) : WaitListConfirmation {
        return WaitListConfirmation(
            id = source.id,
            date = DalmerixDate.date(source.date.value)!!,
            providerId = source.provider?.id,
            serviceId = source.service.id,
            userId = source.user.id,
            null
        )
    }

    fun toSearchUser(source: ApiSearchUser) : SearchUser {
        return SearchUser(
            id = source.id,
            name = source.name,
            email = source.email,
            phone = source.phone
        )
    }

    /**
     * Each user is converted in order through toSearchUser.
     */
    fun toSearchResponse(source: ApiSearchResponse) : SearchResponse {
        return SearchResponse(
            users = source.users.map { toSearchUser(it) }
        )
    }

    /**
     * Push notifications count as enabled only for a nonzero value; null counts as disabled.
     */
    fun toLocationProvider(source: ApiLocationProvider) : LocationProvider {
        return LocationProvider(
            providerId = source.id,
            locationName = source.locationName,
            providerName = source.name.htmlUnescape(),
            pushNotificationsEnabled = (source.pushNotificationsProvider ?: 0) != 0
        )
    }


}

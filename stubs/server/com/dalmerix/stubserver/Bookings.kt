// Stand-in for the Dalmerix booking API server: bookings made, listed, cancelled, approved,
// checked in, marked no-show and repriced; group sessions. Part of the stub server in this folder
// (see StubServer.kt).
package com.dalmerix.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

fun parseDate(text: String?): LocalDate = try { LocalDate.parse(text!!.trim()) } catch (e: Exception) { fail(400, "Invalid date.") }
fun parseTime(text: String?): Int = try { minutesOf(text!!.trim()) } catch (e: Exception) { fail(400, "Invalid time.") }

/** A booking the caller may see: their own, or one at a location they manage. */
fun Store.booking(c: Call, id: Int): Booking {
    val b = bookings[id] ?: fail(404, "Booking not found.")
    if (b.userId != c.user.id && !c.user.manages(b.locationId)) fail(403, "Not allowed.")
    return b
}

private fun Store.managedBooking(c: Call, id: Int) = booking(c, id).also { requireManager(c, it.locationId) }

/** GET bookings?user_id=[&location_id=][&no_shows=true] */
fun Store.listBookings(c: Call): Any {
    val userId = c.query["user_id"]?.toIntOrNull() ?: fail(400, "user_id is required.")
    val locationId = c.query["location_id"]?.toIntOrNull()
    if (userId != c.user.id && !c.user.isAdmin) fail(403, "Not allowed.")
    var list = bookings.values.filter { it.userId == userId && (it.userId == c.user.id || c.user.manages(it.locationId)) }
    if (locationId != null) list = list.filter { it.locationId == locationId }
    list = when {
        c.query["no_shows"] == "true" -> list.filter { it.noShow }
        // The client's own list: what is still to come.
        locationId == null -> list.filter { !it.cancelled && !it.date.isBefore(now(location(it.locationId)!!).toLocalDate()) }
        else -> list
    }
    return list.sortedWith(compareBy({ it.date }, { it.start })).let { if (locationId != null) it.reversed() else it }.map { bookingJson(it) }
}

/** POST bookings: a quote (payment_requirements) or a booking, with the payment rules for clients. */
fun Store.createBooking(c: Call): Any {
    val b = c.body
    val loc = location(b.int("location_id")) ?: fail(400, "Unknown location.")
    if (loc.offline) fail(400, "${loc.displayName} is not taking bookings right now.")
    val staff = c.user.manages(loc.id)
    val user = users[b.int("user_id") ?: c.user.id]?.takeIf { !it.deleted } ?: fail(400, "Unknown client.")
    if (!staff && user.id != c.user.id) fail(403, "You can only make bookings for yourself.")
    if (customer(user.id, loc.id)?.blocked == true) fail(403, "Online booking at ${loc.displayName} is not available for this account. Please contact the business.")
    val s = services.find { it.id == b.int("service_id") && it.locationId == loc.id } ?: fail(400, "Unknown service.")
    if (!staff && (s.isHidden || s.callInOnly)) fail(400, "${s.name} can't be booked online. Please call us.")
    val provider = candidates(s, b.int("provider_id") ?: fail(400, "Please choose a provider."), staff).firstOrNull()
        ?: fail(400, "This provider doesn't offer ${s.name}.")
    var date = parseDate(b.str("date"))
    var start = parseTime(b.str("start_time"))
    val opts = (b.get("service_options") as? JsonArray ?: JsonArray()).map { e ->
        options.find { it.id == e.asInt && it.serviceId == s.id && (it.providers == null || provider.id in it.providers!!) } ?: fail(400, "Unknown service option.")
    }
    val answers = (b.get("custom_field_answers") as? JsonObject)?.entrySet()
        ?.mapNotNull { (k, v) -> k.toIntOrNull()?.let { it to if (v.isJsonPrimitive) v.asString.trim() else v.toString() } }?.toMap().orEmpty()
    if (!staff) customFields.find { it.locationId == loc.id && it.active && it.required && answers[it.id].isNullOrBlank() }
        ?.let { fail(400, "Please answer: ${it.question}") }
    if (!date.atStartOfDay().plusMinutes(start.toLong()).isAfter(now(loc))) fail(400, "That time has already passed.")

    var session: Session? = null
    val end: Int
    if (s.isGroup) {
        val found = b.int("provider_booking_id")?.let { id -> sessions.values.find { it.id == id } }
            ?: sessionsOn(date, s, provider.id).find { it.start == start }
        if (found == null || found.serviceId != s.id) fail(409, "That class is no longer available.")
        if (seatsLeft(found) <= 0) fail(409, "This class is full.")
        if (bookings.values.any { it.sessionId == found.id && it.userId == user.id && !it.cancelled }) fail(409, "${user.fullName} is already booked in this class.")
        session = found
        date = found.date
        start = found.start
        end = found.end
    } else {
        end = if (s.variable) parseTime(b.str("end_time")) else start + minutes(s, opts)
        val free = if (s.variable) endTimes(s, provider.id, date, start, opts, staff).any { it.first.id == provider.id && it.second == end }
        else if (staff) withinHours(provider, date, start, end) && isFree(provider.id, date, start, end)
        else slots(s, provider.id, date, opts, false).any { it.start == start }
        if (!free) fail(409, "That time is no longer available. Please choose another time.")
    }

    val paymentRequired = !staff && loc.paymentsEnabled && (s.paymentRequired || user.paymentRequired)
    val paymentOptional = !staff && loc.paymentsEnabled && loc.paymentOptional && !paymentRequired
    val cpRequired = !staff && loc.cancellationProtection
    val serviceCents = if (s.variable) variableCents(s, end - start - opts.sumOf { it.duration }) else s.costCents
    val booking = Booking(
        0, user.id, loc.id, s.id, provider.id, date, start, end, session?.id, opts.map { it.id }, answers,
        if (staff || !loc.requiresApproval) "approved" else "pending", c.user.id, b.str("source"), serviceCents,
        paymentRequired, paymentOptional, cpRequired, cpRequired && b.bool("cancellation_protection_agree"),
        loc.cancellationWindowHours, loc.cancellationChargePercent
    )
    if (b.bool("payment_requirements")) {
        booking.status = "pending"
        return bookingJson(booking)
    }
    if (!staff) {
        val token = b.str("stripe_token")?.trim()?.ifEmpty { null }
        if (token != null && token.contains("decline", ignoreCase = true)) fail(402, "Your card was declined.")
        val hasCard = token != null || user.savedCard != null
        val skip = b.bool("skipPayment")
        if (cpRequired && !b.bool("cancellation_protection_agree")) fail(400, "Please accept the cancellation policy to book.")
        if (cpRequired && !hasCard) fail(400, "A card is needed to hold this booking.")
        if (paymentRequired && skip) fail(400, "Payment is required for this booking.")
        val paying = paymentRequired || (paymentOptional && !skip)
        if (paying && !hasCard) fail(400, "Please add a card to pay for this booking.")
        if (paying) booking.paidCents = price(booking).total
        if (token != null && (b.bool("save_card") || cpRequired)) {
            user.savedCard = token.filter { it.isDigit() }.takeIf { it.length >= 4 }?.takeLast(4) ?: "4242"
        }
    }
    booking.id = newId()
    bookings[booking.id] = booking
    link(user.id, loc.id)
    waitList.removeIf { it.userId == user.id && it.serviceId == s.id && it.date == date }
    return bookingJson(booking)
}

/** DELETE bookings/{id}?booking_id=&user_id=<canceller> */
fun Store.cancelBooking(c: Call, id: Int): Any {
    val b = booking(c, id)
    c.query["user_id"]?.toIntOrNull()?.let { if (it != c.user.id) fail(403, "Not allowed.") }
    if (b.cancelled) fail(400, "This booking is already cancelled.")
    val now = now(location(b.locationId)!!)
    if (!b.startsAt.isAfter(now)) fail(400, "Bookings that have started can't be cancelled.")
    b.action = cancelAction(b, now)
    b.cancelledOn = now
    b.cancelledBy = c.user.id
    waitList.filter { it.serviceId == b.serviceId && it.date == b.date && (it.providerId == null || it.providerId == b.providerId) }
        .forEach { outbox.add("wait-list opening for user ${it.userId} (entry ${it.id})") }
    return bookingJson(b)
}

/** PUT bookings/{id}: approve, no-show, reminders, by the keys present. */
fun Store.updateBooking(c: Call, id: Int): Any {
    val b = booking(c, id)
    val body = c.body
    val staff = c.user.manages(b.locationId)
    if (body.has("is_approved")) {
        if (!staff) fail(403, "Not allowed.")
        if (b.cancelled) fail(400, "This booking is cancelled.")
        if (body.bool("is_approved")) b.status = "approved"
    }
    if (body.has("no_show")) {
        if (!staff) fail(403, "Not allowed.")
        b.noShow = body.bool("no_show")
        // A missed booking under the cancellation policy is charged (or refunded) as a late cancellation.
        if (!b.cancelled) b.action = if (b.noShow) cancelAction(b, b.startsAt) else null
    }
    if (body.has("email_reminder") || body.has("sms_reminder")) {
        if (b.userId != c.user.id && !(staff && users[b.userId]?.claimed == false)) fail(403, "Not allowed.")
        if (body.has("email_reminder")) b.emailReminder = body.bool("email_reminder")
        if (body.has("sms_reminder")) b.smsReminder = body.bool("sms_reminder")
    }
    return bookingJson(b)
}

/** POST bookings/{id}/events {"type":"check_in"} */
fun Store.bookingEvent(c: Call, id: Int): Any {
    val b = booking(c, id)
    if (c.body.str("type") != "check_in") fail(400, "Unknown event.")
    when {
        b.cancelled -> fail(400, "This booking is cancelled.")
        b.status != "approved" -> fail(400, "This booking is not approved yet.")
        b.checkedIn -> fail(400, "You are already checked in.")
        !inCheckInWindow(b, now(location(b.locationId)!!)) -> fail(400, "Check-in is not open for this booking.")
    }
    b.checkedIn = true
    return emptyMap<String, Any>()
}

/** POST booking-meta {"name":"skip-payment-action","value":"1","booking_id":id} */
fun Store.bookingMetaEntry(c: Call): Any {
    val body = c.body
    val b = managedBooking(c, body.int("booking_id") ?: fail(400, "booking_id is required."))
    val name = body.str("name") ?: fail(400, "name is required.")
    val value = body.str("value").orEmpty()
    if (name == "skip-payment-action" && body.bool("value")) {
        if (b.action == null) fail(400, "There is no cancellation charge or refund to skip.")
        b.actionSkipped = true
    }
    bookingMeta.add(Triple(b.id, name, value))
    return emptyMap<String, Any>()
}

fun Store.getPriceMod(c: Call, id: Int): Any {
    val b = booking(c, id)
    return priceModJson(b, b.priceMod ?: fail(404, "This booking has no price modification."))
}

fun Store.putPriceMod(c: Call, id: Int): Any {
    val b = managedBooking(c, id)
    val body = c.body
    val operation = body.str("operation")
    if (operation != "addition" && operation != "subtraction") fail(400, "Unknown operation.")
    val amount = body.get("amount") as? JsonObject ?: fail(400, "amount is required.")
    val type = amount.str("type")
    if (type != "currency" && type != "percentage") fail(400, "Unknown amount type.")
    val value = amount.get("value")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asDouble ?: fail(400, "Invalid amount.")
    if (value <= 0) fail(400, "The amount must be more than zero.")
    if (operation == "subtraction" && type == "percentage" && value > 1) fail(400, "A discount can't be more than 100%.")
    if (operation == "subtraction" && type == "currency" && value * 100 > price(b).sub) fail(400, "A discount can't be more than the price.")
    b.priceMod = PriceMod(operation, type, value, amount.str("currencyLocale")?.ifEmpty { null } ?: "en_US")
    return emptyMap<String, Any>()
}

fun Store.deletePriceMod(c: Call, id: Int): Any {
    val b = managedBooking(c, id)
    if (b.priceMod == null) fail(404, "This booking has no price modification.")
    b.priceMod = null
    return emptyMap<String, Any>()
}

/** GET providers/bookings/{sessionId}: a group session and the clients booked in it. */
fun Store.groupBooking(c: Call, id: Int): Any {
    val session = sessions.values.find { it.id == id } ?: fail(404, "Class not found.")
    val s = service(session.serviceId)!!
    val p = provider(session.providerId)!!
    val loc = location(s.locationId)!!
    requireManager(c, loc.id)
    val list = bookings.values.filter { it.sessionId == session.id }
    val booked = list.count { !it.cancelled }
    return mapOf(
        "id" to session.id, "available_slots" to maxOf(0, session.capacity - booked), "booked_slots" to booked,
        "bookable_slots" to session.capacity,
        "item" to mapOf("id" to p.id, "name" to p.name, "location_name" to loc.displayName),
        "client_bookings" to list.map { b ->
            val u = users[b.userId]!!
            mapOf(
                "id" to b.id, "name" to u.fullName, "user" to userJson(u),
                "cancelled_on" to b.cancelledOn?.let { "${it.toLocalDate()} ${hm(it.hour * 60 + it.minute)}" },
                "is_approved" to flag(b.status == "approved")
            )
        },
        "roomId" to p.id, "service_name" to s.name, "serviceId" to s.id, "date" to session.date.toString(),
        "start" to hm(session.start), "end" to hm(session.end),
        "past" to flag(session.date.atStartOfDay().plusMinutes(session.end.toLong()).isBefore(now(loc)))
    )
}

/** GET v3/lastBooking: the caller's most recent booking, for pre-filling a new one. */
fun Store.lastBooking(c: Call): Any {
    val b = bookings.values.lastOrNull { it.userId == c.user.id } ?: fail(404, "No bookings yet.")
    val loc = location(b.locationId)!!
    return mapOf(
        "service" to mapOf("id" to b.serviceId, "name" to service(b.serviceId)!!.name),
        "location" to mapOf("id" to loc.id, "locationName" to loc.locationName, "slug" to loc.slug, "name" to loc.name),
        "provider" to mapOf("id" to b.providerId, "name" to provider(b.providerId)!!.name)
    )
}

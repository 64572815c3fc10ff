// Stand-in for the Dalmerix booking API server: services, providers, options, custom fields,
// openings / open times / end times, and the wait list. Part of the stub server in this folder
// (see StubServer.kt).
package com.dalmerix.stubserver

/** GET locations/{id}/service-groups[?provider_id=&date=&time=] */
fun Store.serviceGroupsOf(c: Call, locationId: Int): Any {
    val loc = location(locationId) ?: fail(404, "Location not found.")
    val staff = c.user.manages(loc.id)
    val providerId = c.query["provider_id"]?.toIntOrNull()
    val date = c.query["date"]?.takeIf { it.isNotEmpty() }?.let { parseDate(it) }
    val time = c.query["time"]?.takeIf { it.isNotEmpty() }?.let { parseTime(it) }
    fun shown(s: Service) = s.locationId == loc.id && !s.isHidden && (providerId == null || provider(providerId)?.services?.contains(s.id) == true)
    fun json(s: Service): Map<String, Any?> {
        if (date == null || availableAt(s, providerId, date, time, staff)) return serviceJson(s)
        val who = provider(providerId)?.name ?: "Nobody"
        return serviceJson(s, false, if (time == null) "$who is not available on this day." else "$who is not available at this time.")
    }
    val groups = serviceGroups.filter { it.locationId == loc.id }.sortedBy { it.order }
    if (groups.isEmpty()) {
        return listOf(mapOf("id" to 0, "name" to "Services", "order" to 0, "sort_index" to 0,
            "services" to services.filter { shown(it) }.sortedBy { it.order }.map { json(it) }))
    }
    return groups.map { g -> g to g.services.mapNotNull { service(it) }.filter { shown(it) } }.filter { it.second.isNotEmpty() }.map { (g, list) ->
        mapOf("id" to g.id, "name" to g.name, "order" to g.order, "sort_index" to g.order, "services" to list.map { json(it) })
    }
}

fun Store.optionsFor(s: Service, providerId: Int?) =
    options.filter { it.serviceId == s.id && (providerId == null || it.providers == null || providerId in it.providers!!) }

/** GET services/{id}/providers */
fun Store.serviceProviders(c: Call, serviceId: Int): Any {
    val s = service(serviceId) ?: fail(404, "Service not found.")
    val loc = location(s.locationId)!!
    return providers.filter { it.locationId == s.locationId && s.id in it.services }.sortedBy { it.sortOrder }.map { p ->
        mapOf(
            "id" to p.id, "name" to p.name, "image" to p.image,
            "cost" to decimal(if (s.variable) variableCents(s, s.minDuration) else s.costCents),
            "duration" to minutes(s, emptyList()), "has_service_options" to optionsFor(s, p.id).isNotEmpty(),
            "sort_order" to p.sortOrder, "walk_in_only" to p.walkInOnly, "service_provider_id" to s.id * 1000 + p.id,
            "description" to p.description, "requires_payment" to (loc.paymentsEnabled && (s.paymentRequired || c.user.paymentRequired)),
            "gallery_images" to p.galleryImages
        )
    }
}

/** GET services/{id}/service-options?v3=true[&provider_id=] */
fun Store.serviceOptions(c: Call, serviceId: Int): Any {
    val s = service(serviceId) ?: fail(404, "Service not found.")
    val loc = location(s.locationId)!!
    return optionsFor(s, c.query["provider_id"]?.toIntOrNull()).map {
        mapOf(
            "id" to it.id, "name" to it.name, "cost" to money(loc, it.costCents), "image" to it.image,
            "service_option_group_id" to it.groupId, "duration" to it.duration, "cost_in_cents" to it.costCents
        )
    }
}

/** GET custom-booking-fields?location_id=<slug> */
fun Store.customFieldsOf(c: Call): Any {
    val loc = locationBySlug(c.query["location_id"]) ?: fail(404, "Location not found.")
    return customFields.filter { it.locationId == loc.id && it.active }.map {
        mapOf("id" to it.id, "is_required" to it.required, "is_active" to it.active, "question" to it.question, "type" to it.type)
    }
}

/**
 * GET openings?location_id=<slug>&service_id=[&provider_id=][&service_option_id[i]=], then
 * end_times=true&date=&start_time= -> end times; date= -> open times; else start_date= -> a week of days.
 */
fun Store.openings(c: Call): Any {
    val q = c.query
    val loc = locationBySlug(q["location_id"]) ?: fail(404, "Location not found.")
    val s = services.find { it.id == q["service_id"]?.toIntOrNull() && it.locationId == loc.id } ?: fail(404, "Service not found.")
    val providerId = q["provider_id"]?.toIntOrNull()
    val opts = q.filterKeys { it.startsWith("service_option_id") }.values.map { v ->
        options.find { it.id == v.toIntOrNull() && it.serviceId == s.id } ?: fail(400, "Unknown service option.")
    }
    val staff = c.user.manages(loc.id)
    val date = q["date"]
    if (q["end_times"] == "true") {
        val ends = endTimes(s, providerId, parseDate(date), parseTime(q["start_time"]), opts, staff)
        return mapOf(date to ends.map { (p, end) -> mapOf("date" to date, "end_time" to hm(end), "provider_id" to p.id) })
    }
    if (date != null) {
        val day = parseDate(date)
        val payment = !staff && loc.paymentsEnabled && (s.paymentRequired || c.user.paymentRequired)
        return mapOf(date to slots(s, providerId, day, opts, staff).map { slot ->
            val cents = (if (s.variable) variableCents(s, s.minDuration) else s.costCents) + opts.sumOf { it.costCents }
            mapOf(
                "start_time" to "${date}T${hm(slot.start)}:00", "end_time" to "${date}T${hm(slot.end)}:00",
                "cost" to money(loc, cents), "duration" to "${slot.end - slot.start}", "payment_required" to payment,
                "provider_id" to slot.provider.id, "provider_booking_id" to slot.session?.id,
                "cancellation_policy_agreement_required" to (!staff && loc.cancellationProtection)
            )
        })
    }
    val today = now(loc).toLocalDate()
    val from = q["start_date"]?.takeIf { it.isNotEmpty() }?.let { parseDate(it) } ?: today
    return (0L..6L).map { from.plusDays(it) }.filter { !it.isBefore(today) }.mapNotNull { day ->
        val open = slots(s, providerId, day, opts, staff).isNotEmpty()
        if (!open && slots(s, providerId, day, opts, staff, onlyFree = false).isEmpty()) return@mapNotNull null
        val entry = waitList.find { it.userId == c.user.id && it.serviceId == s.id && it.date == day && (providerId == null || it.providerId == providerId) }
        mapOf(
            "date" to day.toString(), "has_openings" to flag(open),
            "waiting_list" to mapOf("is_open" to flag(!open && s.waitList), "is_subscribed" to flag(entry != null), "subscription_id" to entry?.id)
        )
    }
}

/** POST waiting-list-entries?date=&service_id=[&provider_id=] with the same in the body plus user_id. */
fun Store.joinWaitList(c: Call): Any {
    val b = c.body
    val s = service(b.int("service_id") ?: c.query["service_id"]?.toIntOrNull()) ?: fail(404, "Service not found.")
    val date = parseDate(b.str("date") ?: c.query["date"])
    val providerId = b.int("provider_id") ?: c.query["provider_id"]?.toIntOrNull()
    val user = users[b.int("user_id") ?: c.user.id] ?: fail(400, "Unknown client.")
    if (user.id != c.user.id && !c.user.manages(s.locationId)) fail(403, "Not allowed.")
    val provider = providerId?.let { id -> candidates(s, id, true).firstOrNull() ?: fail(400, "This provider doesn't offer ${s.name}.") }
    if (!s.waitList) fail(400, "${s.name} has no wait list.")
    if (date.isBefore(now(location(s.locationId)!!).toLocalDate())) fail(400, "That day has passed.")
    if (slots(s, providerId, date, emptyList(), false).isNotEmpty()) fail(400, "There are still openings on this day.")
    if (slots(s, providerId, date, emptyList(), false, onlyFree = false).isEmpty()) fail(400, "${s.name} is not offered on this day.")
    if (waitList.any { it.userId == user.id && it.serviceId == s.id && it.date == date && it.providerId == providerId }) {
        fail(409, "You are already on the wait list for this day.")
    }
    val entry = WaitEntry(newId(), user.id, s.id, providerId, date)
    waitList.add(entry)
    return mapOf(
        "id" to entry.id, "date" to mapOf("value" to date.toString()),
        "provider" to provider?.let { mapOf("id" to it.id, "name" to it.name) },
        "service" to mapOf("id" to s.id, "name" to s.name),
        "user" to mapOf("id" to user.id, "name" to user.fullName, "email" to user.email, "phone" to user.phone)
    )
}

/** DELETE waiting-list-entries/{id}?date=&service_id=&user_id= */
fun Store.leaveWaitList(c: Call, id: Int): Any {
    val entry = waitList.find { it.id == id }
        ?.takeIf { it.userId == c.user.id || c.user.manages(service(it.serviceId)!!.locationId) }
        ?: fail(404, "Wait list entry not found.")
    waitList.remove(entry)
    return emptyMap<String, Any>()
}

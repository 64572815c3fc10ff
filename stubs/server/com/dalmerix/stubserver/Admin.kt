// Stand-in for the Dalmerix booking API server: admin tools (client search, customers and
// blocking, payment requirement, notification providers) and the admin schedule HTML page that
// ScheduleFragment's WebView loads. Part of the stub server in this folder (see StubServer.kt).
package com.dalmerix.stubserver

import com.google.gson.Gson
import java.time.format.DateTimeFormatter
import java.util.Locale

private fun Store.requireClientAccess(c: Call) {
    if (!c.user.isAdmin || c.user.accessClientInformation == 0) fail(403, "You don't have access to client information.")
}

/** GET client-search?location_id=<slug>&query= */
fun Store.clientSearch(c: Call): Any {
    val loc = locationBySlug(c.query["location_id"]) ?: fail(404, "Location not found.")
    requireManager(c, loc.id)
    val text = c.query["query"].orEmpty().trim().lowercase()
    val found = if (text.isEmpty()) emptyList() else customers.filter { it.locationId == loc.id }
        .mapNotNull { users[it.userId] }
        .filter { u -> !u.deleted && !u.isAdmin && listOf(u.fullName, u.email, u.phone).any { it?.lowercase()?.contains(text) == true } }
        .sortedBy { it.fullName.lowercase() }
    return mapOf("users" to found.map { mapOf("id" to it.id, "name" to it.fullName, "email" to it.email, "phone" to it.phone) })
}

/** GET v3/customers?userID= : the user's customer records at the locations the caller manages. */
fun Store.customersOf(c: Call): Any {
    requireClientAccess(c)
    val userId = c.query["userID"]?.toIntOrNull() ?: fail(400, "userID is required.")
    val user = users[userId] ?: fail(404, "User not found.")
    return customers.filter { it.userId == userId && c.user.manages(it.locationId) }.map {
        val loc = location(it.locationId)!!
        mapOf(
            "id" to it.id, "location" to mapOf("name" to loc.name, "locationName" to loc.locationName),
            "user" to mapOf("fullName" to user.fullName), "blocked" to it.blocked
        )
    }
}

/** PUT v3/customers/{id} {"blocked":bool} */
fun Store.updateCustomer(c: Call, id: Int): Any {
    requireClientAccess(c)
    val customer = customers.find { it.id == id } ?: fail(404, "Customer not found.")
    requireManager(c, customer.locationId)
    if (!c.body.has("blocked")) fail(400, "blocked is required.")
    customer.blocked = c.body.bool("blocked")
    return emptyMap<String, Any>()
}

/** GET locations/{id}/providers?no_push_notifications_recipient=true */
fun Store.locationProviders(c: Call, locationId: Int): Any {
    val loc = location(locationId) ?: fail(404, "Location not found.")
    requireManager(c, loc.id)
    return providers.filter { it.locationId == loc.id }.sortedBy { it.sortOrder }.map {
        mapOf("id" to it.id, "name" to it.name, "location_name" to loc.displayName, "push_notifications_provider" to flag(c.user.pushProvider == it.id))
    }
}

/** POST requirePayment / undoRequirePayment ?user_id= */
fun Store.setPaymentRequired(c: Call, required: Boolean): Any {
    val userId = c.query["user_id"]?.toIntOrNull() ?: c.body.int("user_id") ?: fail(400, "user_id is required.")
    val record = customers.find { it.userId == userId && c.user.manages(it.locationId) } ?: fail(404, "Client not found.")
    val user = users[userId]!!
    user.paymentRequired = required
    return bookingUserJson(user, record.locationId)
}

private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/**
 * GET schedule?location_id=<id>[&date=yyyy-MM-dd]: the location's day, provider by provider.
 * Each entry posts, through window.webkit.messageHandlers.callbackHandler.postMessage, what
 * ScheduleMessage.parse reads: user_booking_id, provider_group_booking, or a free time.
 */
fun Store.schedulePage(c: Call): Html {
    val loc = location(c.query["location_id"]?.toIntOrNull()) ?: fail(404, "Location not found.")
    requireManager(c, loc.id)
    val now = now(loc)
    val date = c.query["date"]?.takeIf { it.isNotEmpty() }?.let { parseDate(it) } ?: now.toLocalDate()
    val messages = mutableListOf<Any>(mapOf("refresh" to 1))
    fun entry(message: Any, css: String, text: String): String {
        messages.add(message)
        return "<li class=\"$css\" onclick=\"post(${messages.size - 1})\">${esc(text)}</li>"
    }
    val html = StringBuilder()
    html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
    html.append("<title>Schedule</title><style>body{font-family:sans-serif;margin:8px}h1{font-size:1.2em}h2{font-size:1em;color:#555}")
    html.append("ul{list-style:none;padding:0}li{padding:8px;margin:4px 0;border-radius:4px;cursor:pointer}")
    html.append(".booking{background:#cfe3ff}.pending{background:#ffe9b3}.class{background:#d9f2d9}.free{background:#f2f2f2;color:#777}</style></head><body>")
    html.append("<h1>${esc(loc.displayName)}</h1><h2>${date.format(DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.US))}</h2>")
    html.append("<button onclick=\"post(0)\">Refresh</button>")
    val staff = providers.filter { it.locationId == loc.id }.sortedBy { it.sortOrder }
    if (staff.isEmpty()) html.append("<p>No providers.</p>")
    for (p in staff) {
        val items = mutableListOf<Pair<Int, String>>()
        bookings.values.filter { it.providerId == p.id && it.date == date && !it.cancelled && it.sessionId == null }.forEach { b ->
            val client = users[b.userId]!!.fullName
            val css = if (b.status == "pending") "booking pending" else "booking"
            items.add(b.start to entry(mapOf("user_booking_id" to b.id), css,
                "${hm(b.start)}-${hm(b.end)} ${service(b.serviceId)!!.name} - $client${if (b.status == "pending") " (pending)" else ""}"))
        }
        sessionsOn(date, providerId = p.id).forEach { s ->
            items.add(s.start to entry(mapOf("provider_group_booking" to s.id), "class",
                "${hm(s.start)}-${hm(s.end)} ${service(s.serviceId)!!.name} - ${s.capacity - seatsLeft(s)}/${s.capacity} booked"))
        }
        val step = maxOf(5, loc.slotMinutes)
        p.hoursOn(date).forEach { range ->
            (range.first..range.last step step).filter {
                date.atStartOfDay().plusMinutes(it.toLong()).isAfter(now) && isFree(p.id, date, it, minOf(it + step, range.last + 1))
            }.forEach { t ->
                items.add(t to entry(mapOf("date" to date.toString(), "time" to hm(t), "providerId" to p.id, "providerName" to p.name,
                    "location" to locationJson(loc)), "free", "${hm(t)} free"))
            }
        }
        html.append("<section><h3>${esc(p.name)}${if (p.walkInOnly) " (walk-in)" else ""}</h3><ul>")
        items.sortedBy { it.first }.forEach { html.append(it.second) }
        if (items.isEmpty()) html.append("<li>Not working.</li>")
        html.append("</ul></section>")
    }
    // Gson's default HTML escaping keeps the messages safe inside the script element.
    html.append("<script>var M=${Gson().toJson(messages)};function post(i){var h=window.webkit&&window.webkit.messageHandlers&&")
    html.append("window.webkit.messageHandlers.callbackHandler;if(h&&h.postMessage){h.postMessage(M[i]);}else{console.log(JSON.stringify(M[i]));}}</script>")
    html.append("</body></html>")
    return Html(html.toString())
}

/*
 * Stand-in for the Dalmerix booking API server, the HTTP API that the app's api/ package
 * (DalmerixApiClient, DalmerixApiImpl) and the admin schedule WebView talk to. The real server
 * can't be had here. This one is written from the app's client code only: JDK HttpServer + Gson,
 * state in memory seeded from seed.json in this folder, every answer computed from that state and
 * the request, tokens from login checked on every request (401 otherwise).
 *
 * Tests:  val server = StubServer.start(port = 0); server.url; server.stop()
 * App:    main() listens on the loopback address, port 8080 (or args[0]), until killed.
 */
package com.dalmerix.stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Clock
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer private constructor(val store: Store, private val http: HttpServer, private val pool: ExecutorService) {
    val port: Int get() = http.address.port
    val url: String get() = http.address.address.hostAddress.let { if (':' in it) "[$it]" else it }.let { "http://$it:$port/api/" }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        var status = 200
        var type = "application/json; charset=utf-8"
        val text = try {
            val call = Call.read(exchange)
            when (val result = synchronized(store) { store.dispatch(call) }) {
                is Html -> result.text.also { type = "text/html; charset=utf-8" }
                null -> "{}"
                else -> gson.toJson(result)
            }
        } catch (e: ApiError) {
            status = e.status
            gson.toJson(e.body)
        } catch (e: Exception) {
            status = 500
            gson.toJson("Server error: $e")
        }
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a freshly seeded server on 127.0.0.1; port 0 picks a free port. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, clock: Clock = Clock.systemUTC()): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val pool = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
            val server = StubServer(Store.load(clock), http, pool)
            http.createContext("/") { server.handle(it) }
            http.executor = pool
            http.start()
            return server
        }
    }
}

fun main(args: Array<String>) {
    val server = StubServer.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stand-in Dalmerix API server listening at ${server.url}")
    Thread.currentThread().join()
}

val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/** A refusal: [body] is sent as JSON (a string literal for messages the app shows). */
class ApiError(val status: Int, val body: Any) : RuntimeException(body.toString())

fun fail(status: Int, body: Any): Nothing = throw ApiError(status, body)

class Html(val text: String)

class Call(val method: String, val path: List<String>, val query: Map<String, String>, private val headers: Headers, private val text: String) {
    lateinit var user: User
    val body: JsonObject by lazy {
        if (text.isBlank()) JsonObject()
        else try { JsonParser.parseString(text).asJsonObject } catch (e: Exception) { fail(400, "Malformed request body.") }
    }

    fun header(name: String): String? = headers.getFirst(name)?.takeIf { it.isNotEmpty() }

    companion object {
        /** Accepts /api/v<digits>/<path>, also without /api or the version, and with doubled slashes. */
        fun read(exchange: HttpExchange): Call {
            val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }.toMutableList()
            if (path.firstOrNull() == "api") path.removeAt(0)
            if (path.firstOrNull()?.matches(Regex("v\\d+")) == true) path.removeAt(0)
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
            }
            val text = exchange.requestBody.use { String(it.readBytes(), Charsets.UTF_8) }
            return Call(exchange.requestMethod.uppercase(), path, query, exchange.requestHeaders, text)
        }

        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")
    }
}

fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.int(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let {
    if (it.isNumber) it.asInt else it.asString.trim().toIntOrNull()
}
fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let {
    when {
        it.isBoolean -> it.asBoolean
        it.isNumber -> it.asDouble != 0.0
        else -> it.asString.trim().lowercase() in setOf("true", "1")
    }
} ?: false

private class Route(val method: String, pattern: String, val open: Boolean, val run: Store.(Call, List<Int>) -> Any?) {
    val parts = pattern.split('/')
    fun matches(path: List<String>) = parts.size == path.size && parts.indices.all { parts[it] == "*" || parts[it] == path[it] }
}

private fun route(method: String, pattern: String, run: Store.(Call, List<Int>) -> Any?) = Route(method, pattern, false, run)
private fun open(method: String, pattern: String, run: Store.(Call, List<Int>) -> Any?) = Route(method, pattern, true, run)

private val routes = listOf(
    // accounts (Users.kt)
    open("POST", "tokens") { c, _ -> login(c) },
    route("POST", "users/*/tokens") { c, id -> refreshToken(c, id[0]) },
    open("POST", "users") { c, _ -> createUser(c) },
    route("GET", "users/*") { c, id -> getUser(c, id[0]) },
    route("PUT", "users/*") { c, id -> updateUser(c, id[0]) },
    route("POST", "users/*") { c, id -> saveProfile(c, id[0]) },
    route("GET", "users/*/locations") { c, id -> userLocations(c, id[0]) },
    route("POST", "users/*/locations") { c, id -> addLocation(c, id[0]) },
    route("DELETE", "users/*/locations") { c, id -> removeLocation(c, id[0]) },
    open("GET", "reset-password") { c, _ -> resetPassword(c) },
    route("DELETE", "profile") { c, _ -> deleteProfile(c) },
    // bookings (Bookings.kt)
    route("GET", "bookings") { c, _ -> listBookings(c) },
    route("POST", "bookings") { c, _ -> createBooking(c) },
    route("GET", "bookings/*") { c, id -> bookingJson(booking(c, id[0])) },
    route("PUT", "bookings/*") { c, id -> updateBooking(c, id[0]) },
    route("DELETE", "bookings/*") { c, id -> cancelBooking(c, id[0]) },
    route("POST", "bookings/*/events") { c, id -> bookingEvent(c, id[0]) },
    route("GET", "bookings/*/priceModification") { c, id -> getPriceMod(c, id[0]) },
    route("PUT", "bookings/*/priceModification") { c, id -> putPriceMod(c, id[0]) },
    route("DELETE", "bookings/*/priceModification") { c, id -> deletePriceMod(c, id[0]) },
    route("POST", "booking-meta") { c, _ -> bookingMetaEntry(c) },
    route("GET", "providers/bookings/*") { c, id -> groupBooking(c, id[0]) },
    route("GET", "lastBooking") { c, _ -> lastBooking(c) },
    // catalogue, availability, wait list (Catalog.kt)
    route("GET", "locations/*") { _, id -> locationJson(location(id[0]) ?: fail(404, "Location not found.")) },
    route("GET", "locations/*/service-groups") { c, id -> serviceGroupsOf(c, id[0]) },
    route("GET", "services/*/providers") { c, id -> serviceProviders(c, id[0]) },
    route("GET", "services/*/service-options") { c, id -> serviceOptions(c, id[0]) },
    route("GET", "custom-booking-fields") { c, _ -> customFieldsOf(c) },
    route("GET", "openings") { c, _ -> openings(c) },
    route("POST", "waiting-list-entries") { c, _ -> joinWaitList(c) },
    route("DELETE", "waiting-list-entries/*") { c, id -> leaveWaitList(c, id[0]) },
    // admin tools (Admin.kt)
    route("GET", "client-search") { c, _ -> clientSearch(c) },
    route("GET", "customers") { c, _ -> customersOf(c) },
    route("PUT", "customers/*") { c, id -> updateCustomer(c, id[0]) },
    route("GET", "locations/*/providers") { c, id -> locationProviders(c, id[0]) },
    route("POST", "requirePayment") { c, _ -> setPaymentRequired(c, true) },
    route("POST", "undoRequirePayment") { c, _ -> setPaymentRequired(c, false) },
    route("GET", "schedule") { c, _ -> schedulePage(c) },
)

fun Store.dispatch(c: Call): Any? {
    val candidates = routes.filter { it.matches(c.path) }
    if (candidates.isEmpty()) fail(404, "Not found.")
    val r = candidates.find { it.method == c.method } ?: fail(405, "Method not allowed.")
    val ids = r.parts.indices.filter { r.parts[it] == "*" }.map { c.path[it].toIntOrNull() ?: fail(404, "Not found.") }
    if (!r.open) authenticate(c)
    return r.run(this, c, ids)
}

/** X-Auth-Token must be a live token from login; X-Auth-Username, when sent, must be its user's email. */
fun Store.authenticate(c: Call) {
    val token = c.header("X-Auth-Token") ?: fail(401, "Please sign in.")
    val (userId, expires) = tokens[token] ?: fail(401, "Your session has expired. Please sign in again.")
    val user = users[userId]?.takeIf { !it.deleted } ?: fail(401, "Please sign in.")
    if (expires.isBefore(nowUtc())) {
        tokens.remove(token)
        fail(401, "Your session has expired. Please sign in again.")
    }
    val username = c.header("X-Auth-Username")
    if (username != null && !username.trim().equals(user.email, ignoreCase = true)) fail(401, "Please sign in.")
    c.user = user
}

fun Store.issueToken(user: User): Map<String, Any?> {
    val token = UUID.randomUUID().toString().replace("-", "")
    val expires = nowUtc().plusDays(30).withSecond(0).withNano(0)
    tokens[token] = user.id to expires
    val expiresOn = "${expires.toLocalDate()} ${hm(expires.hour * 60 + expires.minute)}"
    return mapOf(
        "user_id" to user.id, "userId" to user.id, "token" to token,
        "expires_on" to expiresOn, "expiresOn" to expiresOn, "user" to userJson(user)
    )
}

fun Store.requireManager(c: Call, locationId: Int) {
    if (!c.user.manages(locationId)) fail(403, "You don't manage this location.")
}

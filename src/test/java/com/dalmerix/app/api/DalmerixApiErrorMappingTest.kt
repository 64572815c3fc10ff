/*
 * Checks how failed calls of DalmerixApiImpl turn into DalmerixApiErrorInfo, against a JDK
 * HttpServer on the loopback address. Koin is started in each test only to supply the API URL
 * property, and stopped afterwards. answer registers a fixed reply for a path, and failureOf runs
 * a call and returns the info of the DalmerixApiException it throws.
 */
package com.dalmerix.app.api

import android.app.Application
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.Version
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * How failed requests reach the callers as DalmerixApiErrorInfo, against a local server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DalmerixApiErrorMappingTest {
    /**
     * Port 0 lets the system pick a free port, which create binds at once; a backlog of 0 takes
     * the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private lateinit var api: DalmerixApiImpl

    @Before
    fun setUp() {
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/api/"
        // The URL property is set before DalmerixApiImpl is built.
        startKoin { properties(mapOf(DalmerixApiBase.API_URL_PROPERTY to url)) }
        val context = RuntimeEnvironment.getApplication()
        api = DalmerixApiImpl(DalmerixApiConversion(), Formatters(context), context, Version(context))
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    private fun answer(path: String, status: Int, body: String, delayMillis: Long = 0) {
        server.createContext(path) { exchange ->
            Thread.sleep(delayMillis)
            val bytes = body.toByteArray()
            // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            // Closing the response body ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun failureOf(call: () -> Unit): DalmerixApiErrorInfo {
        try {
            call()
        } catch (e: DalmerixApiException) {
            return e.info
        }
        // Reached only when the call returned without throwing.
        throw AssertionError("the call did not fail")
    }

    @Test
    fun unauthorizedRunsTheCallback() {
        answer("/api/v2/bookings/5", 401, "")
        var signedOut = false
        // The callback runs in addition to the Unauthorized result.
        api.setOnUnauthorizedRequest { signedOut = true }

        assertEquals(DalmerixApiErrorInfo.Unauthorized, failureOf { api.getBooking(5) })
        assertTrue(signedOut)
    }

    @Test
    fun otherStatusCarriesTheBodyMessage() {
        // A body that is a JSON string reaches the caller without its quotes, while a JSON object
        // is kept as raw text.
        answer("/api/v2/bookings", 409, "\"That time is no longer available.\"")
        answer("/api/v3/profile", 400, """{"reason":"hasUpcomingBookings"}""")

        assertEquals(
            DalmerixApiErrorInfo.Http(409, "That time is no longer available."),
            failureOf { api.getBookings(7, null, false) }
        )
        assertEquals(
            DalmerixApiErrorInfo.Http(400, """{"reason":"hasUpcomingBookings"}"""),
            failureOf { api.deleteAccount() }
        )
    }

    @Test
    fun slowAnswerIsATimeout() {
        // OkHttp's default read timeout is 10 seconds.
        answer("/api/v2/bookings/5", 200, "{}", delayMillis = 11_000)

        // The call gives up before the delayed reply is sent, so this test lasts at least the read
        // timeout.
        assertEquals(DalmerixApiErrorInfo.Timeout, failureOf { api.getBooking(5) })
    }

    @Test
    fun unreadableBodyIsADeserializationError() {
        // This body is valid JSON but does not fit what getBookings reads, so parsing it fails.
        answer("/api/v2/bookings", 200, """{"bookings":[]}""")

        assertTrue(failureOf { api.getBookings(7, null, false) } is DalmerixApiErrorInfo.Deserialization)
    }
}

package com.dalmerix.app.api

import android.content.Context
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.Version
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.net.SocketTimeoutException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.koin.core.KoinComponent

/**
 * The HTTP plumbing under DalmerixApiClient: the session values, the OkHttp client, request
 * building and the mapping of failed responses to DalmerixApiException.
 */
abstract class DalmerixApiBase(
    open val dalmerixApiConversion: DalmerixApiConversion,
    open val formatters: Formatters,
    open val context: Context,
    open val version: Version
) : KoinComponent {
    companion object {
        /** Koin property holding the base URL, e.g. "http://127.0.0.1:8080/api/". */
        const val API_URL_PROPERTY = "dalmerix_api_url"
        const val DEFAULT_VERSION_PREFIX = "v2"
    }

    var token: String? = null
        @JvmName("tokenOrNull") get
    var userId: String? = null
    var username: String? = null
        @JvmName("usernameOrNull") get

    private var onUnauthorizedRequest: (() -> Unit)? = null

    /** A request that times out fails in execute() with DalmerixApiErrorInfo.Timeout. */
    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            try {
                chain.proceed(chain.request())
            } catch (e: SocketTimeoutException) {
                throw DalmerixApiException(DalmerixApiErrorInfo.Timeout)
            }
        }
        .build()

    fun getToken(): String = token ?: ""

    fun getUsername(): String = username ?: ""

    fun setOnUnauthorizedRequest(callback: () -> Unit) {
        onUnauthorizedRequest = callback
    }

    /**
     * The URL is the base URL setting (read on every call, so it can change at run time), the
     * version prefix and the path, e.g. "<base>v2/bookings?user_id=7". The session's username and
     * token go along as X-Auth-Username and X-Auth-Token when they are set.
     */
    fun buildRequest(
        urlPath: String,
        params: Map<String, String> = mapOf(),
        versionPrefix: String = DEFAULT_VERSION_PREFIX
    ): Request.Builder {
        val baseUrl = getKoin().getProperty(API_URL_PROPERTY)
            ?: throw IllegalStateException("Koin property $API_URL_PROPERTY is not set")
        val url = (baseUrl + versionPrefix + "/" + urlPath.trimStart('/')).toHttpUrl().newBuilder()
        params.forEach { (key, value) -> url.addQueryParameter(key, value) }

        val builder = Request.Builder().url(url.build())
        username?.let { builder.addHeader("X-Auth-Username", it) }
        token?.let { builder.addHeader("X-Auth-Token", it) }
        return builder
    }

    /**
     * Returns for any 2xx. A 401 runs the callback given to setOnUnauthorizedRequest and fails with
     * Unauthorized; any other status fails with Http, whose message is the body, unwrapped when
     * it is a JSON string literal: "\"Slot taken.\"" gives "Slot taken.".
     */
    fun checkResponse(response: Response) {
        if (response.isSuccessful) return

        if (response.code == 401) {
            response.close()
            onUnauthorizedRequest?.invoke()
            throw DalmerixApiException(DalmerixApiErrorInfo.Unauthorized)
        }

        val body = response.body?.string()
        throw DalmerixApiException(DalmerixApiErrorInfo.Http(response.code, body?.let { messageOf(it) }))
    }

    private fun messageOf(body: String): String {
        return try {
            val json = JsonParser.parseString(body)
            if (json.isJsonPrimitive && json.asJsonPrimitive.isString) json.asString else body
        } catch (e: JsonParseException) {
            body
        }
    }
}

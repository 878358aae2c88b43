package api.executor

import app.SessionConfig
import app.util4.encodeUrl
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.exception.SendbirdException
import command.ApiRequest
import log.AppLog
import log.LogCategory
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * Runs one API request over [client] against [baseUrl]: builds the HTTP request with the SDK
 * headers, the session key when [isSessionKeyRequired] and the request's [customHeader], sends it
 * blocking and returns the response body as JSON. Failures surface as SendbirdException: the
 * server's own code when the error body carries one, 800120 when the call could not be made.
 */
internal class ApiCallExecutor(
    private val request: ApiRequest,
    private val context: SessionConfig,
    private val client: OkHttpClient,
    private val baseUrl: String,
    private val customHeader: Map<String, String>?,
    private val isSessionKeyRequired: Boolean,
    private val sessionKey: String?,
    private val statManager: StatManager,
) {
    @Volatile
    private var call: Call? = null

    /** GET of [url], whose query string is already built. */
    fun executeJson(url: String): JsonObject = execute(newRequest(url).get().build())

    /** GET of [url] with each of [pathSegments] encoded and appended as a path segment. */
    fun executePath(url: String, pathSegments: List<String>): JsonObject {
        val path = StringBuilder(url.trimEnd('/'))
        pathSegments.forEach { segment ->
            path.append('/').append(encodeUrl(segment) ?: segment)
        }
        return execute(newRequest(path.toString()).get().build())
    }

    /** POST of [body] to [url]. */
    fun executeRaw(url: String, body: RequestBody): JsonObject = execute(newRequest(url).post(body).build())

    /** Cancels the call in flight, if any; its execute then fails with an IOException. */
    fun cancel() {
        call?.cancel()
    }

    private fun newRequest(url: String): Request.Builder {
        val builder = Request.Builder()
            .url(if (url.startsWith("http")) url else baseUrl.trimEnd('/') + "/" + url.trimStart('/'))
            .header("Accept", "application/json")
            .header("User-Agent", "Jand/" + context.getSdkName())
            .header("SB-User-Agent", context.getUserAgent())
            .header("Request-Sent-Timestamp", System.currentTimeMillis().toString())
        if (isSessionKeyRequired) {
            if (sessionKey == null) {
                throw SendbirdException("Session key is required to send ${request.url}", 800120)
            }
            builder.header("Session-Key", sessionKey)
        }
        customHeader?.forEach { (key, value) -> builder.header(key, value) }
        return builder
    }

    private fun execute(httpRequest: Request): JsonObject {
        val newCall = client.newCall(httpRequest)
        call = newCall
        try {
            newCall.execute().use { response ->
                val text = response.body?.string().orEmpty()
                AppLog.devFormat(LogCategory.API, "response(${response.code}): ${request.url}")
                val json = try {
                    if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
                } catch (e: Exception) {
                    throw SendbirdException("Malformed response body for ${request.url}", e, 800130)
                }
                if (!response.isSuccessful || json.has("error") && json.get("error").isJsonPrimitive && json.get("error").asBoolean) {
                    val message = json.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: response.message
                    val code = json.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: response.code
                    throw SendbirdException(message, code)
                }
                return json
            }
        } catch (e: IOException) {
            throw SendbirdException(e, 800120)
        } finally {
            call = null
        }
    }
}

/*
 * Describes a request to the user session-key endpoint. The URL is built once from the endpoint
 * template with the URL-encoded user id. The body carries the expiring-session flag and the
 * services' string values through the putIf and putNonEmptyCollection helpers, and the headers
 * always include App-Id. The silent, retry and cacheable flags start false, and nothing in this
 * class changes them.
 */
package app.session3

import endpoint.ApiEndpoint
import app.util4.putIf
import app.util4.putNonEmptyCollection
import app.util4.toRequestBody
import app.util4.urlEncode
import channel2.ChannelType
import command.RawRequest
import com.google.gson.JsonObject
import okhttp3.RequestBody

class SessionRequest(
    private val appId: String,
    private val accessToken: String?,
    private val services: List<ChannelType>,
    private val expiringSession: Boolean,
    private val currentUserId: String
) : RawRequest {
    private val url: String = String.format(
        ApiEndpoint.USERS_USERID_SESSION_KEY.publicUrl(),
        urlEncode(currentUserId)
    )

    override fun getUrl(): String {
        return url
    }

    override fun toRequestBody(): RequestBody {
        val params = JsonObject()

        params.putIf("expiring_session", true) { isExpiringSession }
        params.putNonEmptyCollection("services", services.map { it.value })

        return params.toRequestBody()
    }

    override fun getHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        headers["App-Id"] = appId
        // Access-Token is sent only when the token is non-null and non-empty.
        accessToken?.takeUnless { it.isEmpty() }?.let { headers["Access-Token"] = accessToken }

        return headers
    }

    override fun isCacheable(): Boolean {
        return cacheable
    }

    override fun isSilent(): Boolean {
        return silent
    }

    override fun isRetryOnFailure(): Boolean {
        return retryOnFailure
    }

    override fun getUserId(): String {
        return currentUserId
    }

    val isExpiringSession: Boolean get() = expiringSession
    private var silent = false
    private var retryOnFailure = false
    private var cacheable = false
}

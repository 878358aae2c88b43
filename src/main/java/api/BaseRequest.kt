package api

import app.util4.toRequestBody
import app.util4.urlEncode
import com.google.gson.JsonObject
import command.IdentifiedRequest
import command.RawRequest
import endpoint.ApiEndpoint
import okhttp3.RequestBody

/**
 * A message sent over the HTTP API instead of the socket, as the fallback of a socket command. It
 * goes to the messages path of the open or group channel, in the name of [userId], and keeps the
 * pending message's request id, so the running call can be found by it.
 */
abstract class BaseRequest(
    isOpenChannel: Boolean,
    channelUrl: String?,
    private val id: String,
    private val userId: String?,
) : RawRequest, IdentifiedRequest {

    private val url: String = String.format(
        (if (isOpenChannel) ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES else ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES).publicUrl(),
        urlEncode(channelUrl)
    )

    /**
     * The fields of the message itself; the user and request ids are added to them.
     */
    protected abstract fun buildBody(): JsonObject

    override fun getUrl(): String = url

    override fun getRequestId(): String = id

    override fun getUserId(): String? = userId

    override fun toRequestBody(): RequestBody = buildBody().apply {
        addProperty("user_id", userId)
        addProperty("req_id", id)
    }.toRequestBody()
}

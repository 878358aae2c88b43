package api

import app.util4.putAny
import app.util4.putIf
import app.util4.putNonEmptyCollection
import app.util4.toRequestBody
import app.util4.urlEncode
import app.message.MemberRole as ReactionVisibility
import app.message.RecipientType
import app.util4.JsonArrays
import com.google.gson.JsonObject
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.params.UserMessageCreateParams
import endpoint.ApiEndpoint
import okhttp3.RequestBody

/**
 * Sends a text message through the HTTP API instead of the socket: the fallback used when the
 * MESG command cannot be sent. The body carries the same fields as the socket command.
 */
class SendUserMessageRequest(
    isOpenChannel: Boolean,
    private val channelUrl: String,
    requestId: String,
    private val params: UserMessageCreateParams,
    userId: String?,
) : BaseRequest {

    private val isOpen = isOpenChannel
    private val reqId = requestId
    private val senderId = userId

    override fun getRequestId(): String = reqId

    override fun getUserId(): String? = senderId

    override fun getUrl(): String {
        val endpoint = if (isOpen) {
            ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES
        } else {
            ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES
        }
        return String.format(endpoint.publicUrl(), channelUrl.urlEncode())
    }

    override fun toRequestBody(): RequestBody = JsonObject().apply {
        addProperty("message_type", "MESG")
        putAny("user_id", senderId)
        addProperty("req_id", reqId)
        addProperty("message", params.message)
        putIf("parent_message_id", params.parentMessageId) { params.parentMessageId > 0L }
        putAny("data", params.data)
        putAny("custom_type", params.customType)
        putAny("mention_type", params.mentionType?.value)
        // Mentioned user ids are sent only for the USERS mention type.
        if (params.mentionType == RecipientType.USERS) {
            putNonEmptyCollection("mentioned_user_ids", params.mentionedUserIds)
        }
        putAny("mentioned_message_template", params.mentionedMessageTemplate)
        val metaArrays = params.metaArrays
        if (!metaArrays.isNullOrEmpty()) {
            add("sorted_metaarray", JsonArrays.toJsonArray(metaArrays.map(MessageMetaArray::e)))
        }
        putNonEmptyCollection("translation_target_languages", params.translationTargetLanguages)
        putIf("push_option", "suppress") { params.pushNotificationDeliveryOption == ReactionVisibility.SUPPRESS }
        putIf("reply_to_channel", true) { params.replyToChannel }
        putIf("pin_message", true) { params.isPinnedMessage }
        putAny("poll_id", params.pollId)
    }.toRequestBody()
}

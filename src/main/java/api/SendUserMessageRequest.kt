/*
 * Fills the message body from UserMessageCreateParams; BaseRequest.toRequestBody calls buildBody
 * and then adds user_id and req_id, so those keys are not set here.
 */
package api

import app.message.ReactionVisibility
import app.message.RecipientType
import app.util4.JsonArrays
import app.util4.putAny
import app.util4.putIf
import app.util4.putNonEmptyCollection
import com.google.gson.JsonObject
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.params.UserMessageCreateParams

/**
 * Sends a text message through the messages API, with the same fields the MESG command would
 * carry over the socket.
 */
internal class SendUserMessageRequest(
    isOpenChannel: Boolean,
    channelUrl: String,
    requestId: String,
    private val params: UserMessageCreateParams,
    userId: String?,
) : BaseRequest(isOpenChannel, channelUrl, requestId, userId) {

    override fun buildBody(): JsonObject = JsonObject().apply {
        addProperty("message_type", "MESG")
        addProperty("message", params.message)
        // The parent id is written only when it is positive.
        putIf("parent_message_id", params.parentMessageId) { params.parentMessageId > 0L }
        addProperty("data", params.data)
        addProperty("custom_type", params.customType)
        putAny("mention_type", params.mentionType?.value)
        // mentioned_user_ids is only considered for the USERS mention type; for other mention
        // types it is left out.
        if (params.mentionType == RecipientType.USERS) {
            putNonEmptyCollection("mentioned_user_ids", params.mentionedUserIds)
        }
        putAny("mentioned_message_template", params.mentionedMessageTemplate)
        // Written as "suppress" only for the SUPPRESS delivery option; otherwise push_option is
        // absent rather than sent with another value.
        putIf("push_option", "suppress") {
            params.pushNotificationDeliveryOption == ReactionVisibility.SUPPRESS
        }
        val metaArrays = params.metaArrays
        // Each meta array is converted with its toJson; a null or empty list adds no metaarray key
        // at all.
        if (!metaArrays.isNullOrEmpty()) {
            add("metaarray", JsonArrays.toJsonArray(metaArrays.map(MessageMetaArray::toJson)))
        }
        putNonEmptyCollection("target_langs", params.translationTargetLanguages)
        params.appleCriticalAlertOptions?.let {
            add("apple_critical_alert_options", it.toJson())
        }
        // Each flag is its own condition, so these keys appear only when true.
        putIf("reply_to_channel", params.replyToChannel) { params.replyToChannel }
        putIf("pin_message", params.isPinnedMessage) { params.isPinnedMessage }
        putAny("poll_id", params.pollId)
    }
}

/*
 * Builds the JSON fields shared by every sendable message command. Subclasses pass their
 * constructor values up to this sealed base, call toBaseJson first, and then add their own keys to
 * the object it returns. Several fields are written only when they carry meaning, so each absent
 * or default value keeps its key out of the payload.
 */
package app.inject

import app.message.AppleCriticalAlertOptions
import app.message.ReactionVisibility
import app.message.RecipientType
import app.util4.JsonArrays
import app.util4.putAny
import app.util4.putIf
import app.util4.putNonEmptyCollection
import chat.command.SendCommand
import com.google.gson.JsonObject
import com.sendbird.android.message.MessageMetaArray
import command.CommandType

private const val KEY_PARENT_MESSAGE_ID = "parent_message_id"
private const val KEY_MESSAGE = "message"

private const val KEY_CHANNEL_URL = "channel_url"
private const val KEY_DATA = "data"
private const val KEY_CUSTOM_TYPE = "custom_type"
private const val KEY_MENTION_TYPE = "mention_type"
private const val KEY_MENTIONED_USER_IDS = "mentioned_user_ids"
private const val KEY_METAARRAY = "metaarray"
private const val KEY_PUSH_OPTION = "push_option"
private const val KEY_APPLE_CRITICAL_ALERT_OPTIONS = "apple_critical_alert_options"
private const val KEY_REPLY_TO_CHANNEL = "reply_to_channel"
private const val KEY_PIN_MESSAGE = "pin_message"
private const val KEY_POLL_ID = "poll_id"

internal sealed class BaseMessage(
    commandType: CommandType,
    requestId: String?,
    val message: String?,
    val parentMessageId: Long,
    val channelUrl: String?,
    val data: String?,
    val customType: String?,
    val mentionType: RecipientType?,
    val mentionedUserIds: List<String>?,
    val pushOption: ReactionVisibility?,
    val metaArrays: List<MessageMetaArray>?,
    val appleCriticalAlertOptions: AppleCriticalAlertOptions?,
    val replyToChannel: Boolean,
    val pinMessage: Boolean,
    val pollId: Long?,
) : SendCommand(commandType, requestId) {
    fun toBaseJson(): JsonObject {
        return JsonObject().apply {
            // A parent id of 0 or below means the message has no thread parent, so the key is sent
            // only for positive ids.
            putIf(KEY_PARENT_MESSAGE_ID, parentMessageId) { parentMessageId > 0L }
            putAny(KEY_MESSAGE, message)

            // Gson's addProperty stores a null string as JSON null, so these three keys appear
            // even when they are unset.
            addProperty(KEY_CHANNEL_URL, channelUrl)
            addProperty(KEY_DATA, data)
            addProperty(KEY_CUSTOM_TYPE, customType)
            putAny(KEY_MENTION_TYPE, mentionType?.value)
            // Mentioned ids are sent only when the mention type is USERS. For any other mention
            // type the list is dropped, even if one was given.
            if (mentionType == RecipientType.USERS) {
                putNonEmptyCollection(KEY_MENTIONED_USER_IDS, mentionedUserIds)
            }

            // Each meta array is converted with its own toJson and wrapped in one JSON array, and
            // only when at least one is present.
            if (!metaArrays.isNullOrEmpty()) {
                add(KEY_METAARRAY, JsonArrays.toJsonArray(metaArrays.map(MessageMetaArray::toJson)))
            }

            // Only SUPPRESS is sent, as the literal string "suppress". Any other option, or null,
            // leaves the key out.
            putIf(KEY_PUSH_OPTION, "suppress") {
                pushOption == ReactionVisibility.SUPPRESS
            }

            if (!metaArrays.isNullOrEmpty()) {
                add(KEY_METAARRAY, JsonArrays.toJsonArray(metaArrays.map(MessageMetaArray::toJson)))
            }

            // When critical alert options are present, they are nested as their own JSON object.
            appleCriticalAlertOptions?.let {
                add(KEY_APPLE_CRITICAL_ALERT_OPTIONS, it.toJson())
            }

            // The reply and pin flags are written only when true, so false is never sent.
            putIf(KEY_REPLY_TO_CHANNEL, replyToChannel) { replyToChannel }
            putIf(KEY_PIN_MESSAGE, pinMessage) { pinMessage }
            putAny(KEY_POLL_ID, pollId)
        }
    }
}

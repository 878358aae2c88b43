/*
 * Builds the JSON body of an API request that sends a file message whose file is already uploaded.
 * The channel, request id and user go to BaseRequest, and buildBody writes only the message
 * fields, each optional one guarded by its own condition.
 */
package chat.file

import api.BaseRequest
import app.message.AppleCriticalAlertOptions
import app.message.ReactionVisibility
import app.message.RecipientType
import app.util4.JsonArrays
import app.util4.putAny
import app.util4.putIf
import app.util4.putNonEmptyCollection
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.MessageMetaArray

/**
 * Sends an already uploaded file message through the messages API: the fallback of a FILE command,
 * with the same fields. The single-file fields describe the first file; every file is listed under
 * "files".
 */
internal class FileParams(
    isOpenChannel: Boolean,
    requestId: String,
    private val parentMessageId: Long,
    channelUrl: String?,
    private val message: String?,
    private val url: String,
    private val fileName: String?,
    private val fileSize: Int,
    private val fileType: String?,
    private val customType: String?,
    private val data: String?,
    private val thumbnails: JsonArray?,
    private val requireAuth: Boolean,
    private val mentionType: RecipientType?,
    private val mentionedUserIds: List<String>?,
    private val pushOption: ReactionVisibility?,
    private val metaArrays: List<MessageMetaArray>?,
    private val appleCriticalAlertOptions: AppleCriticalAlertOptions?,
    private val replyToChannel: Boolean,
    private val pinMessage: Boolean,
    private val uploadableFileUrlInfos: List<UploadableFileUrlInfo>,
    private val pollId: Long?,
    userId: String?,
) : BaseRequest(isOpenChannel, channelUrl, requestId, userId) {

    override fun buildBody(): JsonObject = JsonObject().apply {
        addProperty("message_type", "FILE")
        // A parent id of 0 or less means the message has no thread parent, so the key is written
        // only for positive ids.
        putIf("parent_message_id", parentMessageId) { parentMessageId > 0L }
        putAny("message", message)
        addProperty("url", url)
        putAny("file_name", fileName)
        addProperty("file_size", fileSize)
        putAny("file_type", fileType)
        putAny("thumbnails", thumbnails)
        // The flags require_auth, reply_to_channel and pin_message each use their own value as the
        // condition, so only true is sent.
        putIf("require_auth", requireAuth) { requireAuth }
        // custom_type and data go straight through Gson's addProperty, so a null value is written
        // as a JSON null instead of being left out.
        addProperty("custom_type", customType)
        addProperty("data", data)
        putAny("mention_type", mentionType?.value)
        // Mentioned ids are sent only when the mention type is USERS. For any other type the list
        // is ignored, even if it is set.
        if (mentionType == RecipientType.USERS) {
            putNonEmptyCollection("mentioned_user_ids", mentionedUserIds)
        }
        // push_option is written only to suppress pushes. Any other value sends no push_option
        // key.
        putIf("push_option", "suppress") { pushOption == ReactionVisibility.SUPPRESS }
        // A null or empty list adds no metaarray key. Otherwise each meta array is converted to
        // JSON and all of them are wrapped in one array.
        if (!metaArrays.isNullOrEmpty()) {
            add("metaarray", JsonArrays.toJsonArray(metaArrays.map(MessageMetaArray::toJson)))
        }
        appleCriticalAlertOptions?.let {
            add("apple_critical_alert_options", it.toJson())
        }
        putIf("reply_to_channel", replyToChannel) { replyToChannel }
        putIf("pin_message", pinMessage) { pinMessage }
        putAny("poll_id", pollId)
        putNonEmptyCollection("files", uploadableFileUrlInfos.map { it.toJson() })
    }
}

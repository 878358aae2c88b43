package chat.file

import api.BaseRequest
import app.message.AppleCriticalAlertOptions
import app.message.MemberRole as ReactionVisibility
import app.message.RecipientType
import app.util4.JsonArrays
import app.util4.putAny
import app.util4.putIf
import app.util4.putNonEmptyCollection
import app.util4.toRequestBody
import app.util4.urlEncode
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.MessageMetaArray
import endpoint.ApiEndpoint
import okhttp3.RequestBody

/**
 * A file message sent through the HTTP API, for files already uploaded. The single-file fields
 * describe the first file; [uploadableFileUrlInfos] lists every file. The request is keyed by the
 * message's own request id.
 */
internal class FileParams(
    val retried: Boolean,
    requestId: String,
    val parentMessageId: Long,
    val channelUrl: String?,
    val message: String?,
    url: String,
    val fileName: String?,
    val fileSize: Int,
    val fileType: String?,
    val customType: String?,
    val data: String?,
    val thumbnails: JsonArray?,
    val requireAuth: Boolean,
    val mentionType: RecipientType?,
    val mentionedUserIds: List<String>?,
    val pushOption: ReactionVisibility?,
    val metaArrays: List<MessageMetaArray>?,
    val appleCriticalAlertOptions: AppleCriticalAlertOptions?,
    val replyToChannel: Boolean,
    val pinMessage: Boolean,
    val uploadableFileUrlInfos: List<UploadableFileUrlInfo>,
    val pollId: Long?,
    val customRequestId: String?,
) : BaseRequest {

    private val messageRequestId = requestId
    private val fileUrl = url

    override fun getRequestId(): String = messageRequestId

    override fun getUrl(): String =
        String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES.publicUrl(), channelUrl.urlEncode())

    override fun toRequestBody(): RequestBody = JsonObject().apply {
        addProperty("message_type", "FILE")
        addProperty("req_id", messageRequestId)
        putIf("parent_message_id", parentMessageId) { parentMessageId > 0L }
        putAny("message", message)
        putAny("url", fileUrl)
        putAny("file_name", fileName)
        addProperty("file_size", fileSize)
        putAny("file_type", fileType)
        putAny("custom_type", customType)
        putAny("data", data)
        putAny("thumbnails", thumbnails)
        putIf("require_auth", requireAuth) { requireAuth }
        putAny("mention_type", mentionType?.value)
        // Mentioned user ids are sent only for the USERS mention type.
        if (mentionType == RecipientType.USERS) {
            putNonEmptyCollection("mentioned_user_ids", mentionedUserIds)
        }
        if (!metaArrays.isNullOrEmpty()) {
            add("sorted_metaarray", JsonArrays.toJsonArray(metaArrays.map(MessageMetaArray::e)))
        }
        putIf("push_option", "suppress") { pushOption == ReactionVisibility.SUPPRESS }
        appleCriticalAlertOptions?.let { add("apple_critical_alert_options", it.toJson()) }
        putIf("reply_to_channel", true) { replyToChannel }
        putIf("pin_message", true) { pinMessage }
        putAny("poll_id", pollId)
        putNonEmptyCollection("files", uploadableFileUrlInfos.map { it.toJson() })
    }.toRequestBody()
}

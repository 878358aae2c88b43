/*
 * Represents the command that sends a file message. It carries the shared message fields through
 * BaseMessage plus a list of uploaded file descriptions. buildBody makes the socket payload from
 * the base JSON, adds the first file's details, and adds the whole list under files. toFileParams
 * copies the same state into a FileParams for sending over the API instead. fallback holds a
 * SendState that getBody returns as is.
 */
package app.inject

import app.message.AppleCriticalAlertOptions
import app.message.ReactionVisibility
import app.message.RecipientType
import app.util4.putAny
import app.util4.putIf
import app.util4.putNonEmptyCollection
import chat.command.SendState
import chat.file.FileParams
import command.CommandType
import com.google.gson.JsonObject
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.MessageMetaArray

private const val KEY_URL = "url"
private const val KEY_NAME = "name"
private const val KEY_TYPE = "type"
private const val KEY_SIZE = "size"
private const val KEY_THUMBNAILS = "thumbnails"
private const val KEY_REQUIRE_AUTH = "require_auth"
private const val KEY_FILES = "files"

internal class FileMessage(
    requestId: String?,
    parentMessageId: Long,
    channelUrl: String,
    message: String?,
    data: String?,
    customType: String?,
    mentionType: RecipientType?,
    mentionedUserIds: List<String>?,
    pushOption: ReactionVisibility?,
    metaArrays: List<MessageMetaArray>?,
    appleCriticalAlertOptions: AppleCriticalAlertOptions?,
    replyToChannel: Boolean,
    pinMessage: Boolean,
    private val defaultFileSize: Int,
    private val uploadableFileUrlInfos: List<UploadableFileUrlInfo>,
    pollId: Long?,
) : BaseMessage(
    commandType = CommandType.FILE,
    requestId = requestId,
    parentMessageId = parentMessageId,
    channelUrl = channelUrl,
    message = message,
    data = data,
    customType = customType,
    mentionType = mentionType,
    mentionedUserIds = mentionedUserIds,
    pushOption = pushOption,
    metaArrays = metaArrays,
    appleCriticalAlertOptions = appleCriticalAlertOptions,
    replyToChannel = replyToChannel,
    pinMessage = pinMessage,
    pollId = pollId,
) {
    /**
     * This is null until a caller assigns it, and getBody reports whatever value is stored here.
     */
    var fallback: SendState? = null

    override fun getBody(): SendState? = fallback

    /**
     * Copies this command's state plus the first file's details into the API request that sends
     * the message instead of the socket. isOpenChannel and userId come from the caller, not from
     * this command.
     */
    fun toFileParams(
        isOpenChannel: Boolean,
        userId: String?,
    ): FileParams {
        // first() throws NoSuchElementException on an empty list, so at least one file info is
        // required. Only that first entry fills the single-file parameters.
        val urlInfo = uploadableFileUrlInfos.first()
        // A stored size of -1 is replaced by defaultFileSize. For example, -1 with a
        // defaultFileSize of 2048 gives 2048, while a size of 500 stays 500.
        val fileSize = if (urlInfo.fileSize == -1) defaultFileSize else urlInfo.fileSize
        return FileParams(
            isOpenChannel = isOpenChannel,
            requestId = requestId,
            parentMessageId = parentMessageId,
            channelUrl = channelUrl,
            message = message,
            url = urlInfo.fileUrl,
            fileName = urlInfo.fileName,
            fileSize = fileSize,
            fileType = urlInfo.fileType,
            customType = customType,
            data = data,
            thumbnails = urlInfo.thumbnails,
            requireAuth = urlInfo.requireAuth,
            mentionType = mentionType,
            mentionedUserIds = mentionedUserIds,
            pushOption = pushOption,
            metaArrays = metaArrays,
            appleCriticalAlertOptions = appleCriticalAlertOptions,
            replyToChannel = replyToChannel,
            pinMessage = pinMessage,
            uploadableFileUrlInfos = uploadableFileUrlInfos,
            pollId = pollId,
            userId = userId,
        )
    }

    override fun buildBody(): JsonObject {
        return toBaseJson().apply {
            // This has the same non-empty precondition as toFileParams, and only the first entry
            // supplies the top-level file keys.
            val urlInfo = uploadableFileUrlInfos.first()
            putAny(KEY_URL, urlInfo.fileUrl)
            putAny(KEY_NAME, urlInfo.fileName)
            putAny(KEY_TYPE, urlInfo.fileType)
            // The size is written as stored, without the defaultFileSize substitution that
            // toFileParams applies.
            addProperty(KEY_SIZE, urlInfo.fileSize)
            putAny(KEY_THUMBNAILS, urlInfo.thumbnails)
            // require_auth is sent only when it is true.
            putIf(KEY_REQUIRE_AUTH, urlInfo.requireAuth) { urlInfo.requireAuth }

            // Every file info, the first included, is also serialized in full under files.
            putNonEmptyCollection(KEY_FILES, uploadableFileUrlInfos.map { it.toJson() })
        }
    }
}

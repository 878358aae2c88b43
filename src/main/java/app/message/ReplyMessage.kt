package app.message

import app.channel.sync.ChatEventHandler
import app.json.GsonProvider
import app.sendbird.ChatContext
import channel.BaseChannel
import channel.MessageType
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sendbird.android.params.MultipleFilesMessageCreateParams
import com.sendbird.android.user.Sender
import java.util.UUID

/**
 * A message carrying two or more files. From the server its files come in the "files" array;
 * locally it is created from [MultipleFilesMessageCreateParams] and its files are uploaded one by
 * one before it is sent.
 */
class ReplyMessage : BaseMessage2, BaseFileMessage {
    internal val files: List<UploadedFileInfo>

    /**
     * The params it was created with; kept so a failed message can be sent again.
     */
    var multipleFilesParams: MultipleFilesMessageCreateParams? = null
        private set

    constructor(context: ChatContext, channelManager: ChatEventHandler, json: JsonObject) : super(context, channelManager, json) {
        files = json.get("files")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.mapNotNull { element -> element.takeIf { it.isJsonObject }?.let { UploadedFileInfo(context, it.asJsonObject) } }
            ?: emptyList()
        multipleFilesParams = json.get("params")?.takeIf { it.isJsonObject }?.let {
            GsonProvider.gson.fromJson(it, MultipleFilesMessageCreateParams::class.java)
        }
    }

    constructor(
        context: ChatContext,
        channelManager: ChatEventHandler,
        channel: BaseChannel,
        params: MultipleFilesMessageCreateParams
    ) : super(
        context,
        channelManager,
        channel,
        UUID.randomUUID().toString(),
        System.currentTimeMillis(),
        Sender.from(context.currentUser, channel.role),
        MessageStatus.PENDING
    ) {
        files = emptyList()
        multipleFilesParams = params
        message = params.message ?: ""
    }

    override val createParams: MultipleFilesMessageCreateParams?
        get() = multipleFilesParams

    override fun toJson(): JsonObject = super.toJson().apply {
        addProperty("type", MessageType.FILE.value)
        addProperty("is_multiple_files_message", true)
        add("files", JsonArray().apply { files.forEach { add(it.toJson()) } })
        multipleFilesParams?.let { add("params", GsonProvider.gson.toJsonTree(it)) }
    }

    /**
     * A copy by JSON round trip; the create params are copied too, so the copy's uploads do not
     * change this message's params.
     */
    fun copy(): ReplyMessage {
        val result = ReplyMessage(context, channelManager, toJson())
        result.multipleFilesParams = multipleFilesParams?.copy()
        result.metaArrays.putAll(metaArrays)
        return result
    }

    override fun toString(): String = "${super.toString()}, ReplyMessage(files=$files, params=$multipleFilesParams)"
}

/*
 * Models a file message, either parsed from server JSON or created locally from
 * FileMessageCreateParams as a pending message. Its getters resolve each file detail from the
 * create params first, then the scheduled-message params, then the values parsed from JSON. toJson
 * writes those resolved values under a nested "file" object, which the JSON constructor reads
 * again; copy rebuilds an instance this way. The constructor also reads "params", so a pending
 * message's params come back after a serialize-parse round trip.
 */
package app.message

import channel.BaseChannel
import channel.MessageType
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.ScheduledFileMessageCreateParams
import com.sendbird.android.user.Sender
import app.json.GsonProvider
import app.sendbird.ChatContext
import app.channel.sync.ChatEventHandler
import app.util4.newId
import app.util4.getBooleanOrDefault
import app.util4.getBooleanOrNull
import app.util4.getIntOrDefault
import app.util4.getJsonArrayOrDefault
import app.util4.getJsonObjectOrNull
import app.util4.getStringOrDefault
import app.util4.putAny
import app.util4.toJsonArray

/**
 * Class representing a file message
 */
class FileMessage : BaseMessage, BaseFileMessage {
    // The create params' message takes precedence over the stored one
    override var message: String = ""
        get() = fileMessageCreateParams?.message ?: field
        protected set
    private val fileUrl: String
    private val requireAuth: Boolean
    private val fileName: String
    private val fileSize: Int
    private val mimeType: String
    private val thumbnails: List<Thumbnail>
    private val customThumbnails: List<Thumbnail>? // thumbnails requested by the create params
    @JvmField
    var fileMessageCreateParams: FileMessageCreateParams?

    constructor(context: ChatContext, channelManager: ChatEventHandler, json: JsonObject) : super(
        context, channelManager, json
    ) {
        // Fields come from the nested "file" object when it exists and from top-level keys
        // otherwise; for require_auth, a missing key inside "file" also falls back to the top
        // level.
        val file = json.getJsonObjectOrNull("file")
        fileUrl = file?.getStringOrDefault("url", "") ?: json.getStringOrDefault("url", "")
        requireAuth = file?.getBooleanOrNull("require_auth") ?: json.getBooleanOrDefault("require_auth", false)
        fileName = file?.getStringOrDefault("name", "File") ?: json.getStringOrDefault("name", "File")
        fileSize = file?.getIntOrDefault("size", 0) ?: json.getIntOrDefault("size", 0)
        mimeType = file?.getStringOrDefault("type", "") ?: json.getStringOrDefault("type", "")
        // Assigned before the message fallback below, because the message getter and getFileName
        // both consult these params.
        fileMessageCreateParams = json.getJsonObjectOrNull("params")?.let {
            GsonProvider.gson.fromJson(it, FileMessageCreateParams::class.java)
        }

        val parsedThumbnails = mutableListOf<Thumbnail>()
        // Object entries become full thumbnails and string entries are taken as plain URLs;
        // numbers, booleans, nulls and nested arrays are skipped.
        for (element in json.getJsonArrayOrDefault("thumbnails", JsonArray())) {
            when (element) {
                is JsonObject -> {
                    val thumbnail = Thumbnail(context, element, requireAuth)
                    parsedThumbnails.add(thumbnail)
                }

                is JsonPrimitive -> {
                    if (element.isString) {
                        val thumbnail = Thumbnail(context, requireAuth, plainUrl = element.asString)
                        parsedThumbnails.add(thumbnail)
                    }
                }
            }
        }
        thumbnails = parsedThumbnails
        // Null here, so getThumbnails returns the parsed list.
        customThumbnails = null
        // Falls back to the file name when no message is given
        if (message.isEmpty()) {
            message = json.getStringOrDefault("message", getFileName())
        }
    }

    /**
     * Builds a pending message for the current user with a fresh id and the current time; file
     * fields stay empty, and the getters take these values from the params instead.
     */
    constructor(
        context: ChatContext,
        channelManager: ChatEventHandler,
        channel: BaseChannel,
        params: FileMessageCreateParams,
    ) : super(
        context,
        channelManager,
        channel,
        newId(),
        System.currentTimeMillis(),
        Sender.from(context.currentUser, channel.role),
        MessageStatus.PENDING,
        null
    ) {
        fileUrl = ""
        requireAuth = false
        fileName = ""
        fileSize = 0
        mimeType = ""
        thumbnails = emptyList()
        fileMessageCreateParams = params
        // One thumbnail per requested size, using requireAuth, which was just set to false;
        // without thumbnailSizes this stays null, and getThumbnails falls back to the empty list.
        customThumbnails = params.thumbnailSizes?.map {
            Thumbnail(context, requireAuth, it.maxWidth, it.maxHeight)
        }
    }

    override val requestId: String
        get() = reqId

    private fun findScheduledParams(): ScheduledFileMessageCreateParams? {
        return scheduledInfo?.params as? ScheduledFileMessageCreateParams
    }

    /**
     * Example: params with a null fileName and scheduled params with "a.png" yield "a.png"; with
     * both absent, the parsed name is used, which defaults to "File" when the JSON lacks one.
     */
    fun getFileName(): String = fileMessageCreateParams?.fileName ?: findScheduledParams()?.fileName ?: fileName

    fun getFileUrl(): String = fileMessageCreateParams?.fileUrl ?: findScheduledParams()?.fileUrl ?: fileUrl

    /**
     * Gets the file message access policy [true or false].
     *
     * @return the flag indicating whether or not a file message requires authentication to access it.
     */
    fun getRequireAuth(): Boolean {
        return requireAuth
    }

    /**
     * Gets the file size
     *
     * @return size of the file
     */
    fun getFileSize(): Int = fileMessageCreateParams?.fileSize
        ?: findScheduledParams()?.fileSize
        ?: fileSize

    fun getThumbnails(): List<Thumbnail> {
        return customThumbnails ?: thumbnails
    }

    fun getMimeType(): String = fileMessageCreateParams?.mimeType ?: findScheduledParams()?.mimeType ?: mimeType

    override fun toString(): String {
        return "${super.toString()}, " +
            "FileMessage(" +
            "requireAuth=$requireAuth, " +
            "name='${getFileName()}', " +
            "size=${getFileSize()}, " +
            "type='${getMimeType()}', " +
            "thumbnails=${getThumbnails()}, " +
            "fileMessageCreateParams=$fileMessageCreateParams" +
            ")"
    }

    /**
     * Writes the resolved getter values, not the raw fields, so create-params overrides and
     * requested thumbnails are flattened into the stored form.
     */
    override fun toJson(): JsonObject {
        val json = super.toJson()
        json.addProperty("type", MessageType.FILE.value)
        json.addProperty("require_auth", requireAuth)
        // File info
        val file = JsonObject()
        file.addProperty("url", getFileUrl())
        file.addProperty("name", getFileName())
        file.addProperty("type", getMimeType())
        file.addProperty("size", getFileSize())
        file.addProperty("data", data)
        json.add("file", file)
        // Thumbnails
        val thumbnailsJson = getThumbnails().map { thumbnail ->
            thumbnail.toJson()
        }
        json.add("thumbnails", thumbnailsJson.toJsonArray())
        // Message params
        json.putAny("params", fileMessageCreateParams?.let {
            // Serialized with the shared Gson so the JSON constructor can turn it back into
            // FileMessageCreateParams.
            GsonProvider.gson.toJsonTree(it)
        })
        return json
    }

    /**
     * Rebuilds the message through toJson and the JSON constructor, then adds this message's
     * metaArrays entries to the copy; requested thumbnails come back as parsed ones.
     */
    fun copy(): FileMessage {
        val metaArrays = this.metaArrays
        val result = FileMessage(context, channelManager, toJson())
        result.metaArrays.putAll(metaArrays)
        return result
    }

    /**
     * Hides the params once the status counts as coming from the server, while code in this class
     * still reads the field directly.
     */
    override fun getFileMessageCreateParams(): FileMessageCreateParams? {
        return if (status.isFromServer) null else fileMessageCreateParams
    }

    /**
     * Null when no non-empty URL resolves, as for a locally created message whose params lack a
     * fileUrl; thumbnails are passed in their JSON form.
     */
    fun toUploadableFileUrlInfo(): UploadableFileUrlInfo? {
        return if (getFileUrl().isNotEmpty()) {
            UploadableFileUrlInfo(
                getFileUrl(),
                getThumbnails().map { it.toJson() }.toJsonArray(),
                getRequireAuth(),
                getFileSize(),
                getFileName(),
                getMimeType()
            )
        } else {
            null
        }
    }
}

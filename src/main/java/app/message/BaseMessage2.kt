package app.message

import app.channel.sync.ChatEventHandler
import app.chat.SendbirdChat
import app.poll.Poll
import app.sendbird.ChatContext
import channel.BaseChannel
import channel.ChannelType
import channel.MemberRole
import channel.MessageType
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.params.BaseMessageCreateParams
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.user.Sender
import com.sendbird.android.user.User

/**
 * State shared by user, file, multiple-files and admin messages: identity, channel, sender,
 * timestamps, send status and the cache flags. A message is built either from server JSON or
 * locally, as a pending message about to be sent; [toJson] writes back the form the JSON
 * constructor reads, which is also what the local cache stores.
 */
abstract class BaseMessage2 {
    val context: ChatContext
    val channelManager: ChatEventHandler

    protected var reqId: String
    open val requestId: String
        get() = reqId

    var messageId: Long = 0L
        private set
    var channelUrl: String = ""
    var channelType: ChannelType = ChannelType.GROUP
        private set
    var createdAt: Long = 0L
    var updatedAt: Long = 0L
    var sender: Sender? = null
        private set
    var customType: String = ""
        private set
    var data: String = ""
        private set
    open var message: String = ""
        protected set

    /**
     * The text as received or entered, before any subclass formatting.
     */
    protected val rawText: String
        get() = message

    open val messageText: String
        get() = message

    open var status: MessageStatus = MessageStatus.NONE

    var parentMessageId: Long = 0L
        private set
    var isReplyToChannel: Boolean = false
        private set
    private var silent: Boolean = false
    private var forceUpdate: Boolean = false
    private val mentionedUserIds: MutableList<String> = mutableListOf()

    private var notificationStatus: NotificationStatus = NotificationStatus.NONE
    private var resendRegistered: Boolean = false
    private var autoResendable: Boolean = true
    var errorCode: Int = 0
        private set

    internal open var threadInfo: Poll? = null
    internal var poll: Poll? = null

    // Reply count and last reply time, kept up to date by thread info events.
    var replyCount: Int = 0
        private set
    var lastRepliedAt: Long = 0L
        private set

    // Reaction key to the ids of the users who reacted with it, in arrival order.
    private val reactions: MutableMap<String, MutableList<String>> = linkedMapOf()
    private var reactionsUpdatedAt: Long = 0L

    /**
     * Key to values, carried along when a message is copied.
     */
    val metaArrays: MutableMap<String, List<String>> = linkedMapOf()

    constructor(context: ChatContext, channelManager: ChatEventHandler, obj: JsonObject) {
        this.context = context
        this.channelManager = channelManager
        reqId = obj.optString("request_id") ?: obj.optString("req_id") ?: ""
        messageId = obj.optLong("message_id") ?: obj.optLong("msg_id") ?: 0L
        channelUrl = obj.optString("channel_url") ?: ""
        channelType = ChannelType.entries.firstOrNull { it.value == obj.optString("channel_type") } ?: ChannelType.GROUP
        createdAt = obj.optLong("created_at") ?: obj.optLong("ts") ?: 0L
        updatedAt = obj.optLong("updated_at") ?: 0L
        sender = obj.get("user")?.takeIf { it.isJsonObject }?.let { Sender(context, it.asJsonObject) }
        customType = obj.optString("custom_type") ?: ""
        data = obj.optString("data") ?: ""
        message = obj.optString("message") ?: ""
        status = obj.optString("sending_status")?.let { MessageStatus.from(it) }
            ?: if (messageId > 0L) MessageStatus.SUCCEEDED else MessageStatus.NONE
        parentMessageId = obj.optLong("parent_message_id") ?: 0L
        isReplyToChannel = obj.optBoolean("is_reply_to_channel") ?: false
        silent = obj.optBoolean("silent") ?: false
        forceUpdate = obj.optBoolean("force_update") ?: false
        obj.get("mentioned_user_ids")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach {
            if (it.isJsonPrimitive) mentionedUserIds.add(it.asString)
        }
        notificationStatus = NotificationStatus.from(obj.optString("notification_message_status"))
        resendRegistered = obj.optBoolean("auto_resend_registered") ?: false
        autoResendable = obj.optBoolean("auto_resendable") ?: true
        errorCode = obj.optLong("error_code")?.toInt() ?: 0
        obj.get("thread_info")?.takeIf { it.isJsonObject }?.asJsonObject?.let { readThreadInfo(it) }
        obj.get("reactions")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { element ->
            if (!element.isJsonObject) return@forEach
            val reaction = element.asJsonObject
            val key = reaction.optString("key") ?: return@forEach
            val userIds = reaction.get("user_ids")?.takeIf { it.isJsonArray }?.asJsonArray
                ?.mapNotNull { if (it.isJsonPrimitive) it.asString else null } ?: emptyList()
            reactions[key] = userIds.toMutableList()
            reactionsUpdatedAt = maxOf(reactionsUpdatedAt, reaction.optLong("updated_at") ?: 0L)
        }
        obj.get("metaarray")?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (key, value) ->
            if (value.isJsonArray) {
                metaArrays[key] = value.asJsonArray.mapNotNull { if (it.isJsonPrimitive) it.asString else null }
            }
        }
        scheduledInfo = obj.get("scheduled_info")?.takeIf { it.isJsonObject }?.let {
            ScheduledInfo.fromJson(it.asJsonObject, obj.optString("type") == MessageType.FILE.value)
        }
    }

    /**
     * A message created on this device: it has no message id yet and waits to be sent.
     */
    constructor(
        context: ChatContext,
        channelManager: ChatEventHandler,
        channel: BaseChannel,
        requestId: String,
        createdAt: Long,
        sender: Sender?,
        status: MessageStatus,
        parentMessage: BaseMessage2? = null
    ) {
        this.context = context
        this.channelManager = channelManager
        this.reqId = requestId
        this.channelUrl = channel.url
        this.channelType = channel.channelType
        this.createdAt = createdAt
        this.sender = sender
        this.status = status
        parentMessage?.let {
            this.parentMessageId = it.messageId
        }
    }

    val sendingStatus: MessageStatus
        get() = status

    fun setSendingStatus(status: MessageStatus) {
        this.status = status
    }

    val notificationMessageStatus: NotificationStatus
        get() = notificationStatus

    fun setNotificationMessageStatus(status: NotificationStatus) {
        notificationStatus = status
    }

    /**
     * True once the auto-resender holds this message.
     */
    val autoResendRegistered: Boolean
        get() = resendRegistered

    val isRegistered: Boolean
        get() = resendRegistered

    fun setAutoResendRegistered(registered: Boolean) {
        resendRegistered = registered
    }

    fun setResendable(resendable: Boolean) {
        resendRegistered = resendable
    }

    /**
     * False once a failure showed that sending it again cannot succeed.
     */
    val isAutoResendable: Boolean
        get() = autoResendable

    fun setAutoResendable(resendable: Boolean) {
        autoResendable = resendable
    }

    fun setErrorCode(code: Int) {
        errorCode = code
    }

    fun isSilent(): Boolean = silent

    /**
     * A silent message is hidden from everyone but its sender.
     */
    val isHidden: Boolean
        get() = silent

    fun isForceUpdate(): Boolean = forceUpdate

    /**
     * True when the current user is among the mentioned users.
     */
    fun isMentioned(): Boolean {
        val userId = context.currentUser?.userId ?: return false
        return mentionedUserIds.contains(userId)
    }

    fun getReactionUserIds(key: String): List<String> = reactions[key]?.toList() ?: emptyList()

    /**
     * Admin messages have no sender type code of their own; others are told apart by class.
     */
    open fun getTypeCode(): Int = 0

    open fun setCount(count: Int) {
        replyCount = count
    }

    /**
     * The params this message was created with; null for messages that came from the server.
     */
    open val createParams: BaseMessageCreateParams?
        get() = null

    open fun getEditable(): Boolean = messageId > 0L

    open fun getFileMessageCreateParams(): FileMessageCreateParams? = null

    /**
     * Applies a thread info event meant for this message. Returns false, changing nothing, when
     * the event is for another message or older than what is already known.
     */
    internal fun applyThreadInfo(event: ThreadInfoUpdateEvent): Boolean {
        if (event.messageId != messageId) return false
        if (event.updatedAt in 1 until updatedAt) return false
        replyCount = event.replyCount
        lastRepliedAt = event.lastRepliedAt
        if (event.updatedAt > updatedAt) updatedAt = event.updatedAt
        return true
    }

    /**
     * Adds or removes one user's reaction. Returns false when the event is for another message or
     * is older than the last one applied.
     */
    internal fun applyReaction(event: ReactionEvent): Boolean {
        if (event.messageId != messageId) return false
        if (event.updatedAt < reactionsUpdatedAt) return false
        val userIds = reactions.getOrPut(event.key) { mutableListOf() }
        if (event.isAdded) {
            if (!userIds.contains(event.userId)) userIds.add(event.userId)
        } else {
            userIds.remove(event.userId)
            if (userIds.isEmpty()) reactions.remove(event.key)
        }
        reactionsUpdatedAt = event.updatedAt
        return true
    }

    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty("request_id", reqId)
        addProperty("message_id", messageId)
        addProperty("channel_url", channelUrl)
        addProperty("channel_type", channelType.value)
        addProperty("created_at", createdAt)
        addProperty("updated_at", updatedAt)
        sender?.let { add("user", it.toJson()) }
        addProperty("custom_type", customType)
        addProperty("data", data)
        addProperty("message", message)
        addProperty("sending_status", status.value)
        addProperty("parent_message_id", parentMessageId)
        addProperty("is_reply_to_channel", isReplyToChannel)
        addProperty("silent", silent)
        addProperty("force_update", forceUpdate)
        add("mentioned_user_ids", JsonArray().apply { mentionedUserIds.forEach { add(it) } })
        addProperty("notification_message_status", notificationStatus.value)
        addProperty("auto_resend_registered", resendRegistered)
        addProperty("auto_resendable", autoResendable)
        addProperty("error_code", errorCode)
        add("thread_info", JsonObject().apply {
            addProperty("reply_count", replyCount)
            addProperty("last_replied_at", lastRepliedAt)
        })
        add("reactions", JsonArray().apply {
            reactions.forEach { (key, userIds) ->
                add(JsonObject().apply {
                    addProperty("key", key)
                    add("user_ids", JsonArray().apply { userIds.forEach { add(it) } })
                    addProperty("updated_at", reactionsUpdatedAt)
                })
            }
        })
        add("metaarray", JsonObject().apply {
            metaArrays.forEach { (key, values) -> add(key, JsonArray().apply { values.forEach { add(it) } }) }
        })
        scheduledInfo?.let { add("scheduled_info", it.toJson()) }
    }

    /**
     * The cache's serialized_data column: the JSON form as UTF-8 bytes.
     */
    fun serialize(): ByteArray = toJson().toString().toByteArray(Charsets.UTF_8)

    val serializedData: ByteArray
        get() = serialize()

    private fun readThreadInfo(obj: JsonObject) {
        replyCount = obj.optLong("reply_count")?.toInt() ?: 0
        lastRepliedAt = obj.optLong("last_replied_at") ?: 0L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseMessage2) return false
        // Sent messages are identified by id, pending ones by request id.
        return if (messageId > 0L || other.messageId > 0L) messageId == other.messageId && channelUrl == other.channelUrl
        else reqId == other.reqId && channelUrl == other.channelUrl
    }

    override fun hashCode(): Int = 31 * channelUrl.hashCode() + if (messageId > 0L) messageId.hashCode() else reqId.hashCode()

    /**
     * The identity and state of the message only, for log lines about channels.
     */
    fun summarizedToString(): String =
        "BaseMessage(requestId='$reqId', messageId=$messageId, createdAt=$createdAt, status=$status)"

    override fun toString(): String {
        return "BaseMessage(requestId='$reqId', messageId=$messageId, channelUrl='$channelUrl', channelType=$channelType, createdAt=$createdAt, updatedAt=$updatedAt, sender=${sender?.userId}, status=$status, message='$message', customType='$customType', parentMessageId=$parentMessageId, errorCode=$errorCode)"
    }

    companion object {
        /**
         * True when [user] sent [message].
         */
        @JvmStatic
        fun belongsTo(message: BaseMessage2, user: User?): Boolean {
            val userId = user?.userId ?: return false
            return message.sender?.userId == userId
        }

        /**
         * Reads a message back from [serialize]'s bytes; null when they do not parse.
         */
        @JvmStatic
        fun deserialize(context: ChatContext, channelManager: ChatEventHandler, bytes: ByteArray?): BaseMessage2? {
            bytes ?: return null
            val json = try {
                JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject
            } catch (e: Exception) {
                return null
            }
            return MessageFactory.createByMessageType(context, channelManager, json.optString("type") ?: return null, json)
        }

        /**
         * A separate copy of [message], made through the form [serialize] writes; null when it
         * does not read back.
         */
        @JvmStatic
        fun duplicate(message: BaseMessage2): BaseMessage2? =
            deserialize(message.context, message.channelManager, message.serialize())

        /**
         * [deserialize] with the context and channel manager of the running chat main.
         */
        @JvmStatic
        fun fromBytes(bytes: ByteArray?): BaseMessage2? {
            val chatMain = SendbirdChat.requireChatMain(false)
            return deserialize(chatMain.context, chatMain.cacheController, bytes)
        }
    }

    /**
     * True while the copy in the local cache may be behind the server's and should be refreshed;
     * cleared on the copies stored as failed messages.
     */
    var isDirty: Boolean = false

    /**
     * The schedule this message was sent by, for a scheduled message; null for the others.
     */
    var scheduledInfo: ScheduledInfo? = null
        internal set

    /**
     * A message sent by an operator of the channel. Exclusive channels show and notify only these.
     */
    val isSuperMessage: Boolean
        get() = sender?.role == MemberRole.OPERATOR
}

internal fun JsonObject.optString(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asString }.getOrNull() }

internal fun JsonObject.optLong(key: String): Long? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() }

internal fun JsonObject.optInt(key: String): Int? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }

internal fun JsonObject.optBoolean(key: String): Boolean? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asBoolean }.getOrNull() }

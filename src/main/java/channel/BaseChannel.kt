/*
 * Base class for open, group and feed channels. It fills its fields from server JSON in update,
 * writes them back in toJson, and turns that JSON into bytes and back through the companion
 * serializer. Message sends and resends go through MessageManager. Many getters call
 * assertSupported, so reading them on a feed channel throws SendbirdNotSupportedException.
 * Metadata, operator and pin updates carry timestamps and are dropped when they are not newer than
 * what is already held.
 */
package channel

import app.cachehandler.MessageManager
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdNotSupportedException
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.android.user.User
import app.utils.HashCodes
import app.utils.VersioningCache
import common.invokeHandler
import app.sendbird.ChatContext
import app.channel.events.UserMessageSendHandler
import app.json.JsonAdapter
import app.log.Logger
import app.message.BaseMessage2
import app.message.FileMessage
import app.message.MessageFactory
import app.message.ReplyMessage as MultipleFilesMessage
import app.message.UserMessage
import params.PreviousMessageListQueryParams
import query.MessageListQuery
import app.chat.SendbirdChat
import app.channel.sync.ChatEventHandler
import app.util4.getBooleanOrDefault
import app.util4.getJsonObjectOrDefault
import app.util4.getJsonObjectOrNull
import app.util4.getListOrDefault
import app.util4.getLongOrDefault
import app.util4.getLongOrNull
import app.util4.getStringOrDefault
import app.util4.getStringOrNull
import app.util4.normalizeTimestamp
import app.util4.putAny
import app.util4.putIf
import app.util4.putNonEmptyCollection
import app.util4.toJsonObject
import app.util4.toStringMap
import java.util.concurrent.CountDownLatch

abstract class BaseChannel(
    val context: ChatContext,
    private val messageManager: MessageManager,
    val channelManager: ChatEventHandler,
    channel: JsonObject
) {
    /**
     * Backing value that the name accessors read and write.
     */
    var _name: String = ""

    open var name: String
        get() = _name
        protected set(value) {
            _name = value
        }

    var _url: String = ""

    open var url: String
        get() = _url
        protected set(value) {
            _url = value
        }

    /**
     * The getter throws for feed channels; the private setter means only update assigns it.
     */
    var coverUrl: String = ""
        get() {
            assertSupported()
            return field
        }
        private set

    /**
     * Stored in milliseconds and always passed through normalizeTimestamp, including this initial
     * zero.
     */
    var _createdAt: Long = normalizeTimestamp(0L)

    open var createdAt: Long
        get() = _createdAt
        protected set(value) {
            _createdAt = normalizeTimestamp(value)
        }

    var isFrozen: Boolean = false
        get() {
            assertSupported()
            return field
        }

    var isEphemeral: Boolean = false
        get() {
            assertSupported()
            return field
        }
        private set

    /**
     * The getter locks the same monitor as updatePinnedMessage, which replaces this list, and it
     * throws for feed channels.
     */
    open var pinnedMessageIds: List<Long> = emptyList()
        @Synchronized get() {
            assertSupported()
            return field
        }
        protected set

    open var latestPinnedMessage: BaseMessage2? = null
        get() {
            assertSupported()
            return field
        }

    var data: String = ""
        get() {
            assertSupported()
            return field
        }
        private set

    open val role: MemberRole
        get() = MemberRole.NONE

    val isOpenChannel: Boolean
        get() = this is OpenChannel

    val isGroupChannel: Boolean
        get() = this is GroupChannel

    val isFeedChannel: Boolean
        get() = this is FeedChannel

    open var isDirty: Boolean = false

    /**
     * Feed channels are always sync targets, group channels only when not ephemeral, and open
     * channels never. The isFeedChannel check comes first, so the throwing isEphemeral getter is
     * never reached for a feed.
     */
    val isSyncTarget: Boolean
        get() = isGroupOrFeed && (isFeedChannel || !isEphemeral)

    val isGroupOrFeed: Boolean
        get() = isGroupChannel || isFeedChannel

    var syncedAt: Long? = null

    /**
     * Timestamp of the last accepted operator update; updateOperators only lets it grow.
     */
    private var operatorsUpdatedAt: Long = 0

    /**
     * Timestamp of the last accepted pin update; it is only moved when updatePinnedMessage gets a
     * timestamp.
     */
    private var pinnedUpdatedAt: Long = 0

    /**
     * Set only from JSON in update, and written back by toJson only when greater than zero.
     */
    var messageCollectionLastAccessedAt: Long = 0
        private set

    /**
     * Channel metadata with timestamps, fed by update, updateMetaData and deleteMetaDataKeys and
     * dumped by toJson.
     */
    private val cachedMetaData = VersioningCache<String, String>()

    /**
     * The channel's identity only, for log lines about messages sent in it.
     */
    fun summarizedToString(): String = "BaseChannel(url='$url', type=$channelType, name='$name')"

    /**
     * The feed branch leaves out every field whose getter would throw for a feed channel.
     */
    open fun describe(): String {
        return if (isFeedChannel) {
            "BaseChannel{" +
                    "createdAt=" + createdAt +
                    ", type=" + channelType +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", isDirty=" + isDirty +
                    ", _cachedMetaData=" + cachedMetaData +
                    ", messageCollectionLastAccessedAt=" + messageCollectionLastAccessedAt +
                    '}'
        } else {
            "BaseChannel{" +
                    "createdAt=" + createdAt +
                    ", type=" + channelType +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", data='" + data + '\'' +
                    ", isFrozen=" + isFrozen +
                    ", isEphemeral=" + isEphemeral +
                    ", isDirty=" + isDirty +
                    ", _cachedMetaData=" + cachedMetaData +
                    ", messageCollectionLastAccessedAt=" + messageCollectionLastAccessedAt +
                    '}'
        }
    }

    /**
     * created_at is written in seconds by integer division, so 5_999 ms becomes 5. metadata and ts
     * are written only when the metadata snapshot is non-empty. Fields that are not valid for
     * feeds are skipped for feed channels, because their getters would throw.
     */
    open fun toJson(target: JsonObject = JsonObject()): JsonObject {
        target.addProperty("channel_url", url)
        target.addProperty("name", name)
        target.addProperty("created_at", createdAt / 1_000)
        val fullMetaDataMap = cachedMetaData.snapshot()
        if (fullMetaDataMap.isNotEmpty()) {
            target.add("metadata", fullMetaDataMap.toJsonObject())
            target.addProperty("ts", cachedMetaData.maxUpdatedAt())
        }

        target.putIf(
            "message_collection_last_accessed_at",
            messageCollectionLastAccessedAt
        ) { messageCollectionLastAccessedAt > 0 }

        if (!isFeedChannel) {
            target.addProperty("cover_url", coverUrl)
            target.addProperty("data", data)
            target.addProperty("freeze", isFrozen)
            target.addProperty("is_ephemeral", isEphemeral)
            target.putAny("latest_pinned_message", latestPinnedMessage?.toJson())
            target.putNonEmptyCollection("pinned_message_ids", pinnedMessageIds)
        }

        return target
    }

    /**
     * Missing keys reset fields to their defaults ("" , 0, false) rather than keeping old values.
     * The url is set first because updatePinnedMessage, called last, builds the pinned message
     * with this channel's url and type. That call passes no timestamp, so the pin data in the JSON
     * is always applied.
     */
    open fun update(channel: JsonObject, replace: Boolean = false) {
        url = channel.getStringOrDefault("channel_url", "")
        name = channel.getStringOrDefault("name", "")
        // The server sends seconds and the field holds milliseconds, so 5 becomes 5000 before
        // normalizing.
        createdAt = channel.getLongOrDefault("created_at", 0L) * 1_000
        coverUrl = channel.getStringOrDefault("cover_url", "")
        data = channel.getStringOrDefault("data", "")
        isFrozen = channel.getBooleanOrDefault("freeze", false)
        isEphemeral = channel.getBooleanOrDefault("is_ephemeral", false)

        // Metadata is synced only when both the map and its ts are present, so a partial payload
        // leaves the cache untouched.
        if (channel.has("metadata") && channel.has("ts")) {
            // update metadata
            val metaDataObject = channel.getJsonObjectOrDefault("metadata", JsonObject())
            val fullMetaDataMap = metaDataObject.toStringMap()
            val updatedAt = channel.getLongOrDefault("ts", 0L)

            cachedMetaData.syncAll(fullMetaDataMap, updatedAt)
        }

        // Unlike the other fields, this one keeps its value when the key is absent.
        channel.getLongOrNull("message_collection_last_accessed_at")?.let {
            messageCollectionLastAccessedAt = it
        }

        updatePinnedMessage(channel)
    }

    /**
     * Accepts only a strictly newer timestamp. With 100 stored, 100 returns false and 150 returns
     * true and stores 150. The base class records only the timestamp and does not store the list.
     */
    @Synchronized
    open fun updateOperators(
        operatorList: List<User>,
        operatorsTimestampMillis: Long
    ): Boolean {
        if (operatorsTimestampMillis <= operatorsUpdatedAt) {
            return false
        }
        operatorsUpdatedAt = operatorsTimestampMillis
        return true
    }

    /**
     * Updates pinned message
     *
     * @param channel         contains latest pinned message and list of pinned message id
     * @param timestampMillis the timestamp value for versioning
     * @return false if the update is skipped
     */
    @Synchronized
    fun updatePinnedMessage(
        channel: JsonObject,
        timestampMillis: Long? = null
    ): Boolean {
        // A missing latest_pinned_message or pinned_message_ids clears the pinned message or the
        // id list below.
        val pinnedMessageJson = channel.getJsonObjectOrNull("latest_pinned_message")
        val pinnedMessageIds = channel.getListOrDefault("pinned_message_ids", emptyList<Long>())
        Logger.debug(
            "updatePinnedMessage(). "
                    + "ts: " + timestampMillis + ", "
                    + "latest_pinned_message:" + pinnedMessageJson + ", "
                    + "pinned_message_ids:" + pinnedMessageIds
        )

        // A null timestamp skips the version check and leaves pinnedUpdatedAt unchanged, so the
        // data is always applied. A given timestamp must be strictly newer than the stored one.
        if (timestampMillis != null) {
            if (timestampMillis <= pinnedUpdatedAt) {
                return false
            }
            pinnedUpdatedAt = timestampMillis
        }

        // Uses the current url and channelType, so url must already be set.
        latestPinnedMessage =
            pinnedMessageJson?.let { MessageFactory.createWithChannel(context, channelManager, pinnedMessageJson, url, channelType) }
        this.pinnedMessageIds = pinnedMessageIds
        return true
    }

    /**
     * Equality and hashCode depend only on url, so two instances with the same url match whatever
     * their type or other fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is BaseChannel) {
            return false
        }
        return url == other.url
    }

    override fun hashCode(): Int {
        return HashCodes.hashOf(url)
    }

    override fun toString(): String {
        return if (isFeedChannel) {
            "BaseChannel{" +
                    "createdAt=" + createdAt +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", isDirty=" + isDirty +
                    ", _cachedMetaData=" + cachedMetaData +
                    ", messageCollectionLastAccessedAt='" + messageCollectionLastAccessedAt + '\'' +
                    '}'
        } else {
            "BaseChannel{" +
                    "createdAt=" + createdAt +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", data='" + data + '\'' +
                    ", isFrozen=" + isFrozen +
                    ", isEphemeral=" + isEphemeral +
                    ", isDirty=" + isDirty +
                    ", _cachedMetaData=" + cachedMetaData +
                    ", operatorsUpdatedAt='" + operatorsUpdatedAt + '\'' +
                    ", messageCollectionLastAccessedAt='" + messageCollectionLastAccessedAt + '\'' +
                    '}'
        }
    }

    fun updateMetaData(
        metaDataMap: Map<String, String>,
        timestampMillis: Long
    ) {
        // An empty map returns early without touching the cache or its timestamps.
        if (metaDataMap.isEmpty()) {
            // Returns if the metadata is empty.
            return
        }
        this.cachedMetaData.putAllIfNewer(metaDataMap, timestampMillis)
    }

    /**
     * Any subclass other than OpenChannel or FeedChannel counts as GROUP.
     */
    val channelType: ChannelType
        get() = if (this is OpenChannel) {
            ChannelType.OPEN
        } else if (this is FeedChannel) {
            ChannelType.FEED
        } else {
            ChannelType.GROUP
        }

    /**
     * Throws for feed channels. The params are copied before use and the query is tied to this
     * instance.
     */
    internal fun createRequest(params: PreviousMessageListQueryParams): MessageListQuery {
        assertSupported()
        val request = newRequest(channelType, url, params.copy())
        request.setChannel(this)
        return request
    }

    companion object {
        private fun throwIfFeed(channelType: ChannelType) {
            if (channelType == ChannelType.FEED) {
                throw SendbirdNotSupportedException("The Feed Channel doesn't support this.")
            }
        }

        /**
         * Returns null when the bytes do not deserialize or carry no channel_type. Otherwise the
         * channel is rebuilt through the chat main's cacheController.
         */
        fun fromBytes(bytes: ByteArray): BaseChannel? {
            val channel = serializer.deserialize(bytes) ?: return null
            val type = channel.getStringOrNull("channel_type") ?: return null
            val channelType = ChannelType.from(type)
            return SendbirdChat.requireChatMain(false).cacheController.restoreChannel(channelType, channel)
        }

        /**
         * Works on a copy of params with the type and url set on it, so the caller's params object
         * is never changed. Throws for feed channels.
         */
        internal fun newRequest(channelType: ChannelType, channelUrl: String, params: PreviousMessageListQueryParams): MessageListQuery {
            throwIfFeed(channelType)
            val mainStub = SendbirdChat.getChatMain()
            val context = mainStub.context
            val cacheController = mainStub.cacheController
            val p = params.copy().apply {
                this.channelType = channelType
                this.channelUrl = channelUrl
            }
            return MessageListQuery(context, cacheController, p)
        }

        /**
         * Converts channels to and from JSON for toBytes and fromBytes. fromJson returns null
         * without channel_type and otherwise creates the channel through the cacheController.
         */
        private val serializer = object : JsonAdapter<BaseChannel>() {
            override fun toJson(instance: BaseChannel): JsonObject {
                return instance.toJson()
            }

            override fun fromJson(jsonObject: JsonObject): BaseChannel? {
                val type = jsonObject.getStringOrNull("channel_type") ?: return null
                return SendbirdChat.requireChatMain(false).cacheController.createChannel(ChannelType.from(type), jsonObject)
            }
        }
    }

    /**
     * Blocks the calling thread on a latch until the MessageManager callback stores the pair and
     * counts down. A multiple-files message outside a GroupChannel returns at once with error code
     * 800111 and null as the message.
     */
    fun sendMessageSync(message: BaseMessage2): Pair<BaseMessage2?, SendbirdException?> {
        val latch = CountDownLatch(1)

        var result: Pair<BaseMessage2?, SendbirdException?>? = null

        when (message) {
            is UserMessage -> {
                messageManager.resend(this, message) { sent, e ->
                    result = sent to e
                    latch.countDown()
                }
            }
            is FileMessage -> {
                messageManager.resendFileMessage(this, message) { sent, e ->
                    result = sent to e
                    latch.countDown()
                }
            }
            is MultipleFilesMessage -> {
                val groupChannel = this as? GroupChannel
                if (groupChannel == null) {
                    val errorMessage = "MultipleFilesMessage can only be sent in GroupChannel"
                    result = null to SendbirdException(errorMessage, 800111)
                    latch.countDown()
                    return result!!
                }
                messageManager.resendMultipleFilesMessage(groupChannel, message) { sent, e ->
                    result = sent to e
                    latch.countDown()
                }
            }
        }

        latch.await()

        return result!!
    }

    /**
     * Throws for feed channels. The params are copied so later changes by the caller do not affect
     * the send. The handler gets the result through invokeHandler, while the message returned here
     * comes straight from MessageManager.
     */
    fun sendUserMessage(params: UserMessageCreateParams, handler: UserMessageSendHandler?): UserMessage {
        assertSupported()
        return messageManager.sendUserMessage(this, params.copy()) { message, e ->
            invokeHandler(handler) { it.onResult(message, e) }
        }
    }

    /**
     * Wraps the text in fresh UserMessageCreateParams and sends it through sendUserMessage.
     */
    fun sendTextMessage(text: String, handler: UserMessageSendHandler?): UserMessage {
        assertSupported()
        return sendUserMessage(UserMessageCreateParams(message = text), handler)
    }

    // Throws for feed channels, which don't support this.
    private fun assertSupported() {
        throwIfFeed(channelType)
    }

    fun toBytes(): ByteArray {
        return serializer.serialize(this)
    }

    /**
     * An empty list does nothing. Otherwise the keys and timestamp go to the cache's getAllOrMark.
     */
    fun deleteMetaDataKeys(keys: List<String>, timestampMillis: Long) {
        if (keys.isEmpty()) {
            return
        }
        cachedMetaData.getAllOrMark(keys, timestampMillis)
    }
}

package channel

import app.ai.AiConversation
import app.ai.AiConversationInfo
import app.ai.AiConversationJson
import app.cache.LatestMessageRef
import app.cachehandler.MessageChunk
import app.cachehandler.MessageManager
import app.channel.MemberState
import app.channel.MuteState
import app.channel.events.ChannelCallback
import app.channel.events.CompletionHandler
import app.channel.sync.ChatEventHandler
import app.channel.sync.isLastMessageOlderThan
import channelquery.GroupChannelListOrder
import app.chat.ChannelSortOrder
import app.chat.SendbirdChat
import app.inject.ReadChannelRequest
import app.log.Logger
import app.message.AdminMessage
import app.message.BaseMessage2
import app.message.MessageFactory
import chat.command.ReceiveCommand
import app.sendbird.ChatContext
import app.util4.Response2
import app.util4.TaskRunner
import app.util4.Timestamp
import app.util4.addIfNotEmpty
import app.util4.addNullableProperty
import app.util4.asJsonObjectOrNull
import app.util4.getBooleanOrDefault
import app.util4.getBooleanOrNull
import app.util4.getIntOrDefault
import app.util4.getIntOrNull
import app.util4.getItemsOrNull
import app.util4.getJsonObjectOrNull
import app.util4.getLongOrDefault
import app.util4.getListOrNull
import app.util4.getLongOrNull
import app.util4.getStringOrNull
import app.util4.submitIfEnabled
import app.util4.submitNamed
import app.util4.toJsonArray
import app.util4.toJsonObject
import app.util4.toLongMap
import app.utils.ImmediateFutures
import app.utils.runWithStackTrace
import app.utils.synchronizedOn
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.user.Member
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.User
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * A class that represents a group channel.
 */
public class GroupChannel(
    context: ChatContext,
    channelManager: ChatEventHandler,
    messageManager: MessageManager,
    obj: JsonObject,
) : BaseChannel(context, messageManager, channelManager, obj) {
    private var hasBeenUpdated: Boolean = false
    private var latestMessageRef: LatestMessageRef? = null
    private var isSuper: Boolean = false
    public var isBroadcast: Boolean = false
        private set
    public var isExclusive: Boolean = false
        private set
    public var isPublic: Boolean = false
        private set
    private var isDistinct: Boolean = false
    private var isDiscoverable: Boolean = false

    public var unreadMessageCount: Int = 0
        @Synchronized
        internal set(value) {
            var result = value
            if (shouldCountMessages) {
                // super group channels cap the count at the configured maximum
                if (isSuper) {
                    result = min(context.settings.maxUnreadCountOnSuperGroup, value)
                }
            } else {
                result = 0
            }
            field = result
        }
    public var unreadMentionCount: Int = 0
        @Synchronized
        internal set(value) {
            field = if (shouldCountMentions) {
                max(value, 0)
            } else {
                0
            }
        }

    internal var lastMessage: BaseMessage2? = null

    private var inviter: User? = null
    public var memberCount: Int = 0
        private set
    private var joinedMemberCount: Int = 0
    private var invitedAt: Long = 0
    private var joinedAt: Long = 0
    private var memberCountUpdatedAt: Long = 0

    // members' readReceipt related
    private var cachedReadReceiptStatus: MutableMap<String, Long> = ConcurrentHashMap() // (memberId: lastReadTs)
    private var cachedDeliveryReceipt: MutableMap<String, Long> = ConcurrentHashMap()

    // typing related
    private val cachedTypingStatus: MutableMap<String, Pair<Long, User>> = ConcurrentHashMap() // (memberId: (lastTypingTs, User))
    private val memberMap: MutableMap<String, Member> = ConcurrentHashMap()
    private var startTypingLastSentAt: Timestamp = Timestamp(0L)
    private var endTypingLastSentAt: Timestamp = Timestamp(0L)

    // message related
    public var myLastRead: Long = 0L
        private set
    public val messageOffset: MessageOffset = MessageOffset()
    public var customType: String? = null
        private set

    // push type related
    private var pushTriggerOption: PushTriggerOption = PushTriggerOption.DEFAULT
    private var countPreference: CountPreference = CountPreference.ALL

    // role / muting, hiding
    private var isHidden: Boolean = false
    public var hiddenState: HiddenState = HiddenState.UNHIDDEN
        set(value) {
            isHidden = when (value) {
                HiddenState.UNHIDDEN -> false
                HiddenState.HIDDEN_ALLOW_AUTO_UNHIDE, HiddenState.HIDDEN_PREVENT_AUTO_UNHIDE -> true
            }
            field = value
        }
    private var isAccessCodeRequired: Boolean = false
    private var isChatNotification: Boolean = false
    public var myMemberState: MemberState = MemberState.NONE
    public override var role: MemberRole = MemberRole.NONE

    public val isSuperGroup: Boolean
        get() = isSuper

    private var myMutedState: MuteState = MuteState.UNMUTED
    private var messageSurvivalSeconds: Int = 0

    // etc
    private var createdBy: User? = null

    private var messageChunk: MessageChunk? = null
    private var hasPendingChunk: Boolean = false

    // AI related properties
    private var hasAiBot: Boolean = false
    private var hasBot: Boolean = false

    private var conversation: AiConversation? = null

    public var isTemplateLabel: Boolean = true
        private set

    private var isAiAgent: Boolean = false

    private var isDesk: Boolean = false

    init {
        update(obj, true)
    }

    public val shouldCountMentions: Boolean
        get() {
            val preference = countPreference
            return preference == CountPreference.ALL || preference == CountPreference.UNREAD_MENTION_COUNT_ONLY
        }

    public val shouldCountMessages: Boolean
        get() {
            val preference = countPreference
            return preference == CountPreference.ALL || preference == CountPreference.UNREAD_MESSAGE_COUNT_ONLY
        }

    public val members: List<Member>
        get() = synchronizedOn(memberMap) { it.values.toList() }

    public val messageOffsetTimestamp: Long
        get() = messageOffset.getMessageOffsetTimestamp()

    public val messageDeletionTimestamp: Long
        get() = messageOffset.getMessageDeletionTimestamp()

    public val isMessageChunkReset: Boolean
        get() = if (context.useLocalCaching) hasPendingChunk else false

    /**
     * Parses [obj] to update corresponding members on [GroupChannel].
     *
     * @param obj [JsonObject] to parse from
     * @param onlyBroadcast passed on to [updateMessageOffset]
     */
    @Synchronized
    private fun updateFromJsonAll(obj: JsonObject, onlyBroadcast: Boolean) {
        isSuper = obj.getBooleanOrDefault("is_super", false)
        isBroadcast = obj.getBooleanOrDefault("is_broadcast", false)
        isExclusive = obj.getBooleanOrDefault("is_exclusive", false)
        isPublic = obj.getBooleanOrDefault("is_public", false)
        isDistinct = obj.getBooleanOrDefault("is_distinct", false)
        isDiscoverable = obj.getBooleanOrDefault("is_discoverable", isPublic)
        isAccessCodeRequired = obj.getBooleanOrDefault("is_access_code_required", false)
        isChatNotification = obj.getBooleanOrDefault("is_chat_notification", false)

        unreadMessageCount = obj.getIntOrDefault("unread_message_count", 0)
        obj.getIntOrNull("unread_mention_count")?.let {
            unreadMentionCount = it
        }
        obj.getJsonObjectOrNull("read_receipt")?.toLongMap()?.let { map ->
            map.forEach { (key, value) ->
                setReadReceipt(key, value, false)
            }
            this@GroupChannel.cachedReadReceiptStatus.keys.retainAll(map.keys) // Delete non-existing entries
        }

        // cachedDeliveryReceipt
        obj.getJsonObjectOrNull("delivery_receipt")?.toLongMap()?.let { map ->
            map.forEach { (key, value) ->
                updateDeliveryReceipt(key, value)
            }
            this@GroupChannel.cachedDeliveryReceipt.keys.retainAll(map.keys) // Delete non-existing entries
        }

        updateMembersFromJson(obj)

        obj.getLongOrNull("invited_at")?.let { invitedAt = it }
        obj.getLongOrNull("joined_ts")?.let { joinedAt = it }
        lastMessage = obj.getJsonObjectOrNull("last_message")?.let {
            MessageFactory.createWithChannel(context, channelManager, it, url, channelType)
        }
        inviter = obj.getJsonObjectOrNull("inviter")?.let { User(context, it) }
        obj.getStringOrNull("custom_type")?.let { customType = it }
        pushTriggerOption = PushTriggerOption.from(obj.getStringOrNull("push_trigger_option"))
        countPreference = CountPreference.from(obj.getStringOrNull("count_preference"))
        obj.getBooleanOrNull("is_hidden")?.let {
            isHidden = it
        }
        hiddenState = HiddenState.fromValue(obj.getStringOrNull("hidden_state"))
        myMemberState = MemberState.from(obj.getStringOrNull("member_state"))
        role = MemberRole.fromValue(obj.getStringOrNull("my_role"))

        val newMuteState =
            if (obj.getBooleanOrDefault("is_muted", false)) {
                MuteState.MUTED
            } else {
                MuteState.UNMUTED
            }

        myMutedState = newMuteState

        // falls back to 0 when the server sends no last read timestamp
        myLastRead = obj.getLongOrNull("user_last_read")?.let {
            max(myLastRead, it)
        } ?: 0L

        messageSurvivalSeconds = obj.getIntOrDefault("message_survival_seconds", -1)
        createdBy = obj.getJsonObjectOrNull("created_by")?.let { User(context, it) }

        val offset = MessageOffset.fromJson(obj)
        updateMessageOffset(offset, onlyBroadcast)
        val oldest = obj.getLongOrDefault("synced_range_oldest", 0L)
        val latest = obj.getLongOrDefault("synced_range_latest", 0L)
        val done = obj.getBooleanOrDefault("synced_range_prev_done", false)

        if (oldest > 0L && latest > 0L) {
            updateMessageChunk(MessageChunk(oldest, latest, done))
        }

        isTemplateLabel = obj.getBooleanOrDefault("is_template_label_enabled", true)
        hasAiBot = obj.getBooleanOrDefault("has_ai_bot", false)
        hasBot = obj.getBooleanOrDefault("has_bot", false)
        conversation = obj.getJsonObjectOrNull("conversation")?.let {
            AiConversationInfo(it)
        }
        isAiAgent = obj.getBooleanOrDefault("is_ai_agent_channel", false)
        isDesk = obj.getBooleanOrDefault("is_desk_channel", false)
        obj.getJsonObjectOrNull("latest_message")?.let {
            latestMessageRef = LatestMessageRef(messageId = it.getLongOrDefault("message_id", -1L), ts = it.getLongOrDefault("created_at", -1L))
        }
    }

    /**
     * Replaces the members with the ones in [obj], if present, and updates the member counts.
     */
    @Synchronized
    public fun updateMembersFromJson(obj: JsonObject): Unit? = synchronizedOn(memberMap) {
        obj.getListOrNull("members")?.let { items ->
            val newMembers = items
                .mapNotNull { it.asJsonObjectOrNull }
                .map { Member(context, it) }
                .map { it.userId to it }
            memberMap.clear()
            memberMap.putAll(newMembers)
            memberCount = memberMap.size
            joinedMemberCount = memberMap.values.count { it.state == MemberState.JOINED }
        }

        obj.getIntOrNull("member_count")?.let {
            memberCount = it
        }
        obj.getIntOrNull("joined_member_count")?.let {
            joinedMemberCount = it
        }
    }

    override fun update(obj: JsonObject, isIgnoreCache: Boolean) {
        super.update(obj, isIgnoreCache)

        updateFromJsonAll(obj, isIgnoreCache)
    }

    @Synchronized
    override fun toJson(obj: JsonObject): JsonObject {
        val json = super.toJson(obj)

        return json.apply {
            addProperty("channel_type", ChannelType.GROUP.value)
            addProperty("is_super", isSuper)
            addProperty("is_broadcast", isBroadcast)
            addProperty("is_exclusive", isExclusive)
            addProperty("is_public", isPublic)
            addProperty("is_distinct", isDistinct)
            addProperty("is_discoverable", isDiscoverable)
            addProperty("is_access_code_required", isAccessCodeRequired)
            addProperty("is_chat_notification", isChatNotification)
            addProperty("unread_message_count", unreadMessageCount)
            addProperty("unread_mention_count", unreadMentionCount)

            addProperty("member_count", memberCount)
            addProperty("joined_member_count", joinedMemberCount)
            addProperty("invited_at", invitedAt)
            addProperty("joined_ts", joinedAt)
            addProperty("user_last_read", myLastRead)
            addProperty("count_preference", countPreference.value)
            addProperty("is_hidden", isHidden)
            addProperty("hidden_state", hiddenState.value)
            addProperty("push_trigger_option", pushTriggerOption.value)
            addNullableProperty("custom_type", customType)
            add("read_receipt", cachedReadReceiptStatus.toJsonObject())
            addIfNotEmpty("delivery_receipt", cachedDeliveryReceipt)
            synchronizedOn(memberMap) {
                add("members", memberMap.values.map { member -> member.toJson() }.toJsonArray())
            }
            addNullableProperty("last_message", getVisibleLastMessage()?.toJson())
            addNullableProperty("inviter", inviter?.toJson())
            addProperty("member_state", myMemberState.value)
            addProperty("my_role", role.value)
            addProperty("is_muted", (myMutedState == MuteState.MUTED).toString())
            addNullableProperty("ts_message_offset", messageOffsetTimestamp)
            addNullableProperty("message_purge_offset", messageDeletionTimestamp)
            addProperty("message_survival_seconds", messageSurvivalSeconds)
            addNullableProperty("created_by", createdBy?.toJson())
            addNullableProperty("synced_range_oldest", getMessageChunk()?.end)
            addNullableProperty("synced_range_latest", getMessageChunk()?.start)
            addNullableProperty("synced_range_prev_done", getMessageChunk()?.prevSyncDone)
            addProperty("is_template_label_enabled", isTemplateLabel)
            addProperty("has_ai_bot", hasAiBot)
            addProperty("has_bot", hasBot)
            addNullableProperty("conversation", conversation?.let { AiConversationJson.toJson(it) })
            addProperty("is_ai_agent_channel", isAiAgent)
            addProperty("is_desk_channel", isDesk)
        }
    }

    override var latestPinnedMessage: BaseMessage2?
        get() = super.latestPinnedMessage
        set(value) {
            super.latestPinnedMessage = value
        }

    override var pinnedMessageIds: List<Long>
        @Synchronized
        get() = super.pinnedMessageIds
        protected set(value) {
            super.pinnedMessageIds = value
        }

    @Synchronized
    override fun updateOperators(operators: List<User>, updatedAt: Long): Boolean {
        val isChanged = super.updateOperators(operators, updatedAt)
        if (!isChanged) {
            return false
        }
        val operatorIds = operators.map { it.userId }.toSet()
        members.forEach { member ->
            member.role = if (operatorIds.contains(member.userId)) MemberRole.OPERATOR else MemberRole.NONE
        }

        operators.forEach { user ->
            this.getMemberById(user.userId)?.update(user)
        }

        return true
    }

    /**
     * Updates the mute state of [user] in this channel.
     * The restriction description is only set when [user] is a [RestrictedUser].
     *
     * @param user The user to mute/unmute
     * @param isMuted true for mute, false for unmute
     */
    @Synchronized
    internal fun setMuted(user: User, isMuted: Boolean) {
        context.currentUser?.let { myself ->
            if (myself.userId == user.userId) {
                myMutedState = if (isMuted) MuteState.MUTED else MuteState.UNMUTED
            }
        }

        members.firstOrNull { member -> member.userId == user.userId }?.let { member ->
            if (user !is RestrictedUser) {
                member.setMuted(isMuted, null)
            } else {
                member.setMuted(isMuted, user.description)
            }
        }
    }

    @Synchronized
    internal fun setTyping(user: User, isTyping: Boolean): Boolean {
        if (isTyping) {
            cachedTypingStatus[user.userId] = System.currentTimeMillis() to user
            return true
        }

        return cachedTypingStatus.remove(user.userId) != null
    }

    /**
     * Removes typing statuses older than 10 seconds.
     *
     * @return true if any status was removed
     */
    @Synchronized
    public fun clearExpiredTypingStatus(): Boolean {
        val now = System.currentTimeMillis()
        var removed = false
        for ((key, value) in cachedTypingStatus) {
            if (now - value.first >= TimeUnit.SECONDS.toMillis(10L)) {
                cachedTypingStatus.remove(key)
                removed = true
            }
        }
        return removed
    }

    @Synchronized
    internal fun setReadReceipt(userId: String, lastReadTs: Long, checkDiff: Boolean): Boolean {
        val receiptTs = cachedReadReceiptStatus[userId]

        if (checkDiff) {
            return if (receiptTs == null || receiptTs != lastReadTs) {
                if (context.currentUser?.userId == userId) {
                    myLastRead = lastReadTs
                }
                cachedReadReceiptStatus[userId] = lastReadTs
                true
            } else {
                false
            }
        } else {
            if (receiptTs != null && receiptTs >= lastReadTs) {
                return false
            }

            if (context.currentUser?.userId == userId) {
                myLastRead = max(myLastRead, lastReadTs)
            }
            cachedReadReceiptStatus[userId] = lastReadTs
            return true
        }
    }

    @Synchronized
    internal fun updateDeliveryReceipt(userId: String, deliveryReceiptTs: Long) {
        val receiptTs = cachedDeliveryReceipt[userId]

        if (receiptTs != null) {
            if (receiptTs < deliveryReceiptTs) {
                cachedDeliveryReceipt[userId] = deliveryReceiptTs
            }
        } else {
            cachedDeliveryReceipt[userId] = deliveryReceiptTs
        }
    }

    public fun getMyReadReceiptTs(): Long {
        val myself = context.currentUser

        if (myself != null) {
            cachedReadReceiptStatus[myself.userId]?.let { return it }
        }

        return 0
    }

    public fun hasReadBeyondTs(ts: Long): Boolean {
        Logger.i("hasReadBeyondTs: $ts, myLastRead: $myLastRead")
        return myLastRead >= ts
    }

    /**
     * Counts the joined members, other than the current user and the sender, who haven't read [message] yet.
     */
    @Synchronized
    public fun getUnreadMemberCount(message: BaseMessage2): Int {
        if (message is AdminMessage || isSuper) {
            return 0
        }
        val myself = context.currentUser ?: return 0
        val sender = message.sender
        return members.count { member ->
            myself.userId != member.userId &&
                sender?.userId != member.userId &&
                member.state == MemberState.JOINED &&
                (cachedReadReceiptStatus[member.userId] ?: 0L) < message.createdAt
        }
    }

    /**
     * Adds a member to the members.
     * If a member with the same id was joined, the new member keeps the joined state.
     *
     * @param member Member to be added
     * @param lastReadTs initial read and delivery receipt timestamp of the member
     */
    @Synchronized
    internal fun addMember(member: Member, lastReadTs: Long) {
        synchronizedOn(memberMap) {
            val existingMember = removeMember(member)

            if (existingMember != null) {
                if (existingMember.state == MemberState.JOINED) {
                    member.state = MemberState.JOINED
                }
            }

            memberMap[member.userId] = member
            memberCount = memberMap.size
            setReadReceipt(member.userId, lastReadTs, false)
            updateDeliveryReceipt(member.userId, lastReadTs)
        }
    }

    /**
     * Removes member from members.
     *
     * @param user Target user to remove
     * @return the removed member, or null when the member doesn't exist
     */
    @Synchronized
    internal fun removeMember(user: User): Member? = synchronizedOn(memberMap) {
        val removedMember = memberMap.remove(user.userId)

        if (removedMember != null) {
            memberCount = memberCount - 1
            removedMember
        } else {
            null
        }
    }

    /**
     * Recounts joinedMemberCount from the members.
     */
    @Synchronized
    internal fun updateJoinedMemberCount() {
        synchronizedOn(memberMap) {
            joinedMemberCount = memberMap.values.count { it.state == MemberState.JOINED }
        }
    }

    @Synchronized
    internal fun getMemberById(userId: String?): Member? = synchronizedOn(memberMap) {
        userId?.let {
            memberMap[it]
        }
    }

    @Synchronized
    public fun containsMember(userId: String?): Boolean = synchronizedOn(memberMap) {
        if (userId != null) memberMap.containsKey(userId) else false
    }

    /**
     * Marks as read this channel.
     */
    public fun markAsRead(handler: CompletionHandler?) {
        markAsRead(false, handler)
    }

    /**
     * Marks as read this channel.
     *
     * @param broadcast notifies the channel change even when there were no unread messages
     */
    public fun markAsRead(broadcast: Boolean, handler: CompletionHandler?) {
        Logger.i("markAsRead")
        val params = ReadChannelRequest(channelUrl = url)

        context.getPolicy().send(true, params) { response ->
            if (response is Response2.Success<*>) {
                val myself = context.currentUser
                if (myself != null) {
                    (response.value as ReceiveCommand).json.getLongOrNull("ts")?.let { ts ->
                        setReadReceipt(myself.userId, ts, false)
                    }
                }

                Logger.e("unreadMessageCount: $unreadMessageCount, broadcast: $broadcast")

                if (unreadMessageCount > 0 || broadcast) {
                    unreadMessageCount = 0
                    unreadMentionCount = 0

                    channelManager.upsertChannel(this)
                    channelManager.broadcast {
                        onChannelChanged(this@GroupChannel)
                    }
                }

                if (myself != null) {
                    channelManager.broadcastGroupChannel {
                        onReadStatusUpdated(this@GroupChannel, listOf(myself.userId))
                    }
                }

                handler.runWithStackTrace { onResult(null) }
                return@send
            }
            if (response is Response2.Failure) {
                handler.runWithStackTrace { onResult(response.exception) }
            }
        }
    }

    override fun describe(): String {
        return "${super.describe()}GroupChannel{" +
            "lastMessage=${getVisibleLastMessage()?.summarizedToString()}" +
            ", cachedTypingStatus=$cachedTypingStatus" +
            ", cachedReadReceiptStatus=$cachedReadReceiptStatus" +
            ", cachedDeliveryReceipt=$cachedDeliveryReceipt" +
            ", isSuper=$isSuper" +
            ", isPublic=$isPublic" +
            ", isDistinct=$isDistinct" +
            ", isDiscoverable=$isDiscoverable" +
            ", unreadMessageCount=$unreadMessageCount" +
            ", unreadMentionCount=$unreadMentionCount" +
            ", members=$members" +
            ", inviter=$inviter" +
            ", memberCount=$memberCount" +
            ", joinedMemberCount=$joinedMemberCount" +
            ", invitedAt=$invitedAt" +
            ", joinedAt=$joinedAt" +
            ", startTypingLastSentAt=$startTypingLastSentAt" +
            ", endTypingLastSentAt=$endTypingLastSentAt" +
            ", myLastRead=$myLastRead" +
            ", messageOffsetTimestamp=$messageOffsetTimestamp" +
            ", messageDeletionTimestamp=$messageDeletionTimestamp" +
            ", customType='$customType'" +
            ", myPushTriggerOption=$pushTriggerOption" +
            ", myCountPreference=$countPreference" +
            ", isHidden=$isHidden" +
            ", hiddenState=$hiddenState" +
            ", isAccessCodeRequired=$isAccessCodeRequired" +
            ", myMemberState=$myMemberState" +
            ", myRole=$role" +
            ", myMutedState=$myMutedState" +
            ", isBroadcast=$isBroadcast" +
            ", isExclusive=$isExclusive" +
            ", hasBeenUpdated=$hasBeenUpdated" +
            ", memberCountUpdatedAt=$memberCountUpdatedAt" +
            ", messageSurvivalSeconds=$messageSurvivalSeconds" +
            ", createdBy=$createdBy" +
            ", messageChunk=${getMessageChunk()}" +
            ", lastPinnedMessage=${latestPinnedMessage?.summarizedToString()}" +
            ", pinnedMessageIds=$pinnedMessageIds" +
            ", isChatNotification=$isChatNotification" +
            "}, isTemplateLabelEnabled=$isTemplateLabel" +
            ", conversation=$conversation" +
            ", isAIAgentChannel=$isAiAgent" +
            ", isDeskChannel=$isDesk"
    }

    override fun toString(): String {
        return "${super.toString()}GroupChannel{" +
            "lastMessage=${getVisibleLastMessage()}" +
            ", cachedTypingStatus=$cachedTypingStatus" +
            ", cachedReadReceiptStatus=$cachedReadReceiptStatus" +
            ", cachedDeliveryReceipt=$cachedDeliveryReceipt" +
            ", isSuper=$isSuper" +
            ", isPublic=$isPublic" +
            ", isDistinct=$isDistinct" +
            ", isDiscoverable=$isDiscoverable" +

            ", unreadMessageCount=$unreadMessageCount" +
            ", unreadMentionCount=$unreadMentionCount" +

            ", members=$members" +
            ", inviter=$inviter" +
            ", memberCount=$memberCount" +
            ", joinedMemberCount=$joinedMemberCount" +
            ", invitedAt=$invitedAt" +
            ", joinedAt=$joinedAt" +
            ", startTypingLastSentAt=$startTypingLastSentAt" +
            ", endTypingLastSentAt=$endTypingLastSentAt" +
            ", myLastRead=$myLastRead" +
            ", messageOffsetTimestamp=$messageOffsetTimestamp" +
            ", messageDeletionTimestamp=$messageDeletionTimestamp" +
            ", customType='$customType'" +
            ", myPushTriggerOption=$pushTriggerOption" +
            ", myCountPreference=$countPreference" +
            ", isHidden=$isHidden" +
            ", hiddenState=$hiddenState" +
            ", isAccessCodeRequired=$isAccessCodeRequired" +
            ", myMemberState=$myMemberState" +
            ", myRole=$role" +
            ", myMutedState=$myMutedState" +
            ", isBroadcast=$isBroadcast" +
            ", isExclusive=$isExclusive" +
            ", hasBeenUpdated=$hasBeenUpdated" +
            ", memberCountUpdatedAt=$memberCountUpdatedAt" +

            ", messageSurvivalSeconds=$messageSurvivalSeconds" +
            ", createdBy=$createdBy" +

            ", messageChunk=${getMessageChunk()}" +
            ", lastPinnedMessage=$latestPinnedMessage" +
            ", pinnedMessageIds=$pinnedMessageIds" +

            ", isChatNotification=$isChatNotification" +
            ", isTemplateLabelEnabled=$isTemplateLabel" +
            ", conversation=$conversation" +
            ", isAIAgentChannel=$isAiAgent" +
            ", isDeskChannel=$isDesk" +
            "}"
    }

    /**
     * Enum class that represents push trigger option.
     */
    public enum class PushTriggerOption(public val value: String) {
        ALL("all"),
        OFF("off"),
        MENTION_ONLY("mention_only"),
        DEFAULT("default");

        public companion object {
            public fun from(value: String?): PushTriggerOption {
                return values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: DEFAULT
            }
        }
    }

    public companion object {
        internal fun compareChannels(
            channelA: GroupChannel?,
            channelB: GroupChannel?,
            order: GroupChannelListOrder?,
            sortOrder: ChannelSortOrder,
        ): Int {
            return when {
                channelA != null && channelA == channelB -> {
                    0
                }
                channelA == null -> {
                    if (channelB == null) 0 else 1
                }
                channelB == null -> {
                    -1
                }
                else -> {
                    channelA.compareByOrder(channelB.syncedAt, channelB.createdAt, channelB.getVisibleLastMessage(), channelB.name, order, sortOrder)
                }
            }
        }

        public fun getChannel(channelUrl: String, handler: ChannelCallback?) {
            val channelManager = SendbirdChat.getChatMain().cacheController
            val channelType = ChannelType.GROUP
            Logger.e("getChannel(channelType: $channelType, isInternal: false, channelUrl: $channelUrl, allowCache: true)")
            if (channelUrl.isEmpty()) {
                val exception = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                Logger.w(exception.message)
                handler.runWithStackTrace { onResult(null, exception) }
                return
            }
            val future = channelManager.workerExecutor.submitIfEnabled {
                val channel = try {
                    channelManager.getChannelWithDefault(channelType, false, channelUrl, true)
                } catch (e: SendbirdException) {
                    handler.runWithStackTrace { onResult(null, e) }
                    return@submitIfEnabled
                }
                handler.runWithStackTrace { onResult(channel as GroupChannel, null) }
            }
            if (future == null) {
                val exception = SendbirdException("Couldn't handle getChannel() in worker.", 800220)
                handler.runWithStackTrace { onResult(null, exception) }
            }
        }
    }

    public fun compareByOrder(
        otherOrderKey: Long?,
        otherCreatedAt: Long,
        otherLastMessage: BaseMessage2?,
        otherName: String,
        order: GroupChannelListOrder?,
        sortOrder: ChannelSortOrder,
    ): Int {
        when (order) {
            GroupChannelListOrder.CHRONOLOGICAL -> {
                val result = createdAt.compareTo(otherCreatedAt)
                if (result == 0) {
                    val key = syncedAt
                    if (key != null && otherOrderKey != null) {
                        return key.compareTo(otherOrderKey)
                    }
                }
                return if (sortOrder == ChannelSortOrder.ASC) result else result * -1
            }
            GroupChannelListOrder.LATEST_LAST_MESSAGE, GroupChannelListOrder.METADATA_VALUE_ALPHABETICAL -> {
                val visibleLastMessage = getVisibleLastMessage()
                val ts: Long
                val otherTs: Long
                if (visibleLastMessage != null && otherLastMessage != null) {
                    ts = visibleLastMessage.createdAt
                    otherTs = otherLastMessage.createdAt
                } else if (visibleLastMessage == null && otherLastMessage != null) {
                    return if (sortOrder == ChannelSortOrder.ASC) -1 else 1
                } else if (visibleLastMessage != null) {
                    return if (sortOrder == ChannelSortOrder.ASC) 1 else -1
                } else {
                    ts = createdAt
                    otherTs = otherCreatedAt
                }
                val result = ts.compareTo(otherTs)
                if (result == 0) {
                    val key = syncedAt
                    if (key != null && otherOrderKey != null) {
                        return key.compareTo(otherOrderKey)
                    }
                }
                return if (sortOrder == ChannelSortOrder.ASC) result else result * -1
            }
            GroupChannelListOrder.CHANNEL_NAME_ALPHABETICAL -> {
                val result = name.compareTo(otherName)
                if (result == 0) {
                    return compareByOrder(otherOrderKey, otherCreatedAt, otherLastMessage, otherName, GroupChannelListOrder.CHRONOLOGICAL, sortOrder)
                }
                return if (sortOrder == ChannelSortOrder.ASC) result else result * -1
            }
            else -> return 0
        }
    }

    /**
     * Returns the last message unless it is older than the message offset.
     */
    public fun getVisibleLastMessage(): BaseMessage2? {
        val message = lastMessage ?: return null
        if (message.createdAt <= messageOffset.getMaxTimestamp()) {
            return null
        }
        return lastMessage
    }

    public fun getMessageChunk(): MessageChunk? {
        return if (context.useLocalCaching) messageChunk else null
    }

    /**
     * Adjusts the message chunk to the current message offset.
     *
     * @return true if the chunk was changed
     */
    private fun refreshChunk(): Boolean {
        Logger.i("refreshing chunk: ${getMessageChunk()}, messageOffset: $messageOffset")
        val chunk = getMessageChunk() ?: return false
        val offsetTs = messageOffset.getMaxTimestamp()
        if (offsetTs >= chunk.start) {
            resetMessageChunk()
            return true
        }
        if (offsetTs >= chunk.end) {
            Logger.e("marking prevSyncDone")
            chunk.end = offsetTs
            chunk.prevSyncDone = true
            return true
        }
        if (chunk.prevSyncDone) {
            chunk.prevSyncDone = false
            return true
        }
        return false
    }

    public fun updateMessageOffset(offset: MessageOffset, onlyBroadcast: Boolean = false): Future<*> {
        Logger.dev("parseMessageOffset offset: $offset")

        val isLastMessageHidden = (getVisibleLastMessage()?.createdAt ?: Long.MAX_VALUE) <= offset.getMaxTimestamp()
        val updateResult = messageOffset.mergeOffset(offset)
        if (onlyBroadcast) {
            return ImmediateFutures.completed()
        }
        if (updateResult != MessageOffset.OffsetChange.NONE) {
            refreshChunk()
            return TaskRunner.submitNamed("gc_pmo") {
                channelManager.upsertChannel(this)
                channelManager.channelCacheManager.countChannelsByList(listOf(url to messageOffset.getMaxTimestamp()))
                channelManager.broadcastInternal {
                    onMessageOffsetUpdated(this@GroupChannel)
                }
                if (updateResult == MessageOffset.OffsetChange.PUBLIC || isLastMessageHidden) {
                    channelManager.broadcast {
                        onChannelChanged(this@GroupChannel)
                    }
                }
            }
        }

        return ImmediateFutures.completed()
    }

    @Synchronized
    public fun resetMessageChunk(chunk: MessageChunk? = null) {
        Logger.i("resetMessageChunk to $chunk")
        this.messageChunk = chunk
        if (chunk == null) hasPendingChunk = true
    }

    /**
     * Sets [chunk] as the message chunk, or merges it into the current one.
     *
     * @return true if the message chunk was changed
     */
    @Synchronized
    public fun updateMessageChunk(chunk: MessageChunk?): Boolean {
        Logger.e("useLocalCaching: ${context.useLocalCaching}, isMessageCacheSupported: $isSyncTarget, chunk : $chunk")
        if (context.useLocalCaching && isSyncTarget) {
            if (chunk == null) {
                return false
            }
            hasPendingChunk = false
            if (getMessageChunk() == null) {
                this.messageChunk = chunk
                return true
            }
            return getMessageChunk()?.merge(chunk) == true
        }
        return false
    }

    public fun isVisibleMessage(message: BaseMessage2): Boolean {
        return if (isExclusive) {
            message.isSuperMessage && message.isLastMessageOlderThan(this)
        } else {
            (!message.isHidden || BaseMessage2.belongsTo(message, context.currentUser)) && (hasBeenUpdated || message.isLastMessageOlderThan(this))
        }
    }

    public fun shouldNotifyUser(message: BaseMessage2): Boolean {
        return if (isExclusive) {
            message.isSuperMessage && !message.isHidden && !BaseMessage2.belongsTo(message, context.currentUser)
        } else {
            (!message.isHidden || BaseMessage2.belongsTo(message, context.currentUser)) && (hasBeenUpdated || message.isLastMessageOlderThan(this)) && !BaseMessage2.belongsTo(message, context.currentUser)
        }
    }

    public fun setInvitedAt(time: Long) {
        this.invitedAt = time
    }

    public fun setJoinedAt(time: Long) {
        this.joinedAt = time
    }

    internal fun setHasAiBot(hasAiBot: Boolean) {
        this.hasAiBot = hasAiBot
    }

    internal fun setHasBot(hasBot: Boolean) {
        this.hasBot = hasBot
    }

    internal fun setHasBeenUpdated(hasBeenUpdated: Boolean) {
        this.hasBeenUpdated = hasBeenUpdated
    }

    /**
     * Updates the member counts from [memberCountJson] unless a newer update was applied.
     *
     * @return true if the member count changed
     */
    public fun updateMemberCounts(memberCountJson: JsonObject, updatedAt: Long): Boolean {
        if (memberCountUpdatedAt >= updatedAt) {
            return false
        }

        memberCountJson.getIntOrNull("joined_member_count")?.let { joinedMemberCount = it }
        memberCountJson.getIntOrNull("member_count")?.let {
            if (memberCount != it) {
                memberCount = it
                memberCountUpdatedAt = updatedAt
                return true
            }
        }

        return false
    }

    @Synchronized
    public fun setLastMessage(message: BaseMessage2?) {
        this.lastMessage = message
    }

    /**
     * Sets [newMessage] as the last message if it is newer than the current one.
     *
     * @return true if the last message was replaced
     */
    @Synchronized
    internal fun updateLastMessage(newMessage: BaseMessage2): Boolean {
        if (newMessage.parentMessageId > 0L && !newMessage.isReplyToChannel) {
            Logger.e("prevent setting last message with a thread message id: ${newMessage.messageId}, message: ${newMessage.message}.")
            return false
        }
        val current = getVisibleLastMessage()
        if (current != null && current.createdAt >= newMessage.createdAt) {
            return false
        }
        this.lastMessage = newMessage
        return true
    }

    /**
     * The time, in seconds, that stands in for the last message's in the cache's last_message_ts
     * column when the channel has no visible last message: when the channel was created, as the
     * list order and the cache's purge reset also fall back to it.
     */
    internal fun getFallbackTime(): Long = createdAt / 1000

    /**
     * Exclusive channels take as their last message only the messages they show; see
     * [canUpdateLastMessage].
     */
    public val isLastMessageRestricted: Boolean
        get() = isExclusive

    public fun canUpdateLastMessage(message: BaseMessage2): Boolean = isVisibleMessage(message)
}

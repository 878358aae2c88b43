/*
 * Combines the channel, message and user caches behind one object by delegating each interface to
 * its own component, and adds the operations that must touch several of them together. Deleting
 * channels first disposes their purge state, then removes cached messages and in-memory channels,
 * then drops the channel records. Message upserts write senders to memory, broadcast the results,
 * then persist the senders to the database. A size check starts a background task that purges
 * successful messages channel by channel until the database fits the configured maximum; an atomic
 * flag makes further checks return while that task runs.
 */
package app.cache

import android.content.Context
import androidx.annotation.AnyThread
import app.cacheconfig.CachedBaseChannelInfo
import app.cacheconfig.DeletionOrder
import app.cachehandler.CacheEventHandler
import app.cachehandler.MessageSyncManager
import app.channel.sync.ChannelBatch
import app.channel.sync.ChannelSyncController
import app.channel.sync.ChannelSyncManager
import app.channel.sync.ChatEventHandler
import app.chat.SendbirdChat
import app.connection.ChatClient
import app.context.ContextHandler
import app.log.Logger
import app.message.BaseMessage2
import app.message.MessageStatus
import app.sendbird.ChatContext
import app.util4.ByteUnit
import app.util4.ExecutorFactory
import app.util4.TaskRunner
import channel.BaseChannel
import channel.GroupChannel
import channel.OpenChannel
import app.channel.dispatchToChannel
import channel.dispatchToChannel
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.user.User
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, and create() supplies only the six required collaborators, so the
 * store, reader, sync and purge components are always the defaults built from context, db and
 * channelManager. The explicit overrides below replace delegated members where more than one
 * component must act.
 */
class ChannelCacheManager private constructor(
    private val context: ChatContext,
    private val requestQueue: ChatClient,
    private val channelManager: ChatEventHandler,
    private val db: CacheStore,
    statsCollectorManager: StatManager,
    private val internalBroadcaster: ((ChannelBatch.() -> Unit) -> Unit),
    private val channelStore: ChannelCacheStorage = MessageDataSource(context, db),
    private val channelReader: ChannelCacheManager2 = ChannelLocalCache(
        context,
        db,
        createChannelInstance = channelManager::createChannelInstance
    ),
    private val messageStore: UserCache = UserDataSource(context, db),
    private val syncManager: ChannelSyncController = ChannelSyncManager(
        context,
        channelManager,
        channelReader,
        statsCollectorManager
    ),
    private val purgeHandler: CacheEventHandler = MessageSyncManager(
        context,
        channelManager,
        statsCollectorManager
    )
) : ChannelCacheStorage by channelStore, ChannelCacheManager2 by channelReader,
    UserCache by messageStore, ChannelSyncController by syncManager, CacheEventHandler by purgeHandler {

    @AnyThread
    fun deleteChannel(
        channelUrl: String,
        shouldResetMessages: Boolean = false
    ): Int {
        // Calls through this so the multi-store override below runs, not the reader's delegate
        // directly.
        return this.deleteChannels2(listOf(channelUrl), shouldResetMessages)
    }

    /**
     * The order matters: purge state is disposed and messages removed before the reader deletes
     * the channel records, and the returned count is the reader's own result.
     */
    override fun deleteChannels2(channelUrls: List<String>, shouldResetMessages: Boolean): Int {
        purgeHandler.disposeChannels(channelUrls)
        deleteMessagesByChannels(channelUrls)
        return channelReader.deleteChannels2(channelUrls, shouldResetMessages)
    }

    /**
     * Disposes purge state, drops the channels from the reader, then deletes their messages; a
     * null statusHint is passed through unchanged. The returned value is what the size-reduction
     * loop subtracts as the deleted size.
     */
    fun deleteMessagesByChannels(
        channelUrls: List<String>,
        statusHint: MessageStatus? = null
    ): Long {
        purgeHandler.disposeChannels(channelUrls)
        channelReader.removeChannels(channelUrls)
        // Only the second element of the pair is kept; the first is discarded.
        val (_, changedRows) = findChannelsWithPair(channelUrls, statusHint)
        return changedRows
    }

    fun getPurgeHandler(): CacheEventHandler = purgeHandler

    @AnyThread
    fun getMember(channelUrl: String, userId: String): User? {
        // Off the main thread this returns null at once, without consulting any cache.
        if (!context.dispatcher.isMainThread) {
            return null
        }
        val channel =
            channelReader.getChannelFromCache(channelUrl, true, false)
        // A null result arises either when the channel is not cached or when the member lookup
        // finds nothing. In both cases the user cache is tried instead.
        return channel?.dispatchToChannel { getMemberById(userId) } ?: getUserById(userId)
    }

    override fun clear() {
        channelReader.clear()
        channelStore.clear()
        messageStore.clear()
        OpenChannel.clearCache()
    }

    /**
     * Each store is queried before combining, so all three isEmpty calls run even when the first
     * returns false.
     */
    override fun isEmpty(): Boolean {
        val channelsEmpty = channelReader.isEmpty()
        val messagesEmpty = channelStore.isEmpty()
        val usersEmpty = messageStore.isEmpty()
        return channelsEmpty && messagesEmpty && usersEmpty
    }

    /**
     * Stops channel sync before message sync.
     */
    fun stopSyncManagers() {
        Logger.e("stopSyncManagers() called")
        stopChannelSync()
        stopMessageSync()
    }

    // Falls back to the "global" offset when no offset is set for the channel's custom type.
    @Synchronized
    fun updateMessageOffset(messagePurgeOffsetMap: Map<String, Long>) {
        Logger.e("updateMessageOffset() messagePurgeOffsetMap: $messagePurgeOffsetMap")
        // Only the app-config purge offset is replaced, via copy, and channels matching neither
        // their custom type nor "global" keep their current offset.
        allChannelsCached().forEach { channel ->
            dispatchToChannel(channel) { groupChannel ->
                val offset = messagePurgeOffsetMap[groupChannel.customType] ?: messagePurgeOffsetMap["global"]
                if (offset != null) {
                    groupChannel.updateMessageOffset(
                        groupChannel.messageOffset.copy(appConfigMessagePurgeOffset = offset)
                    )
                }
            }
        }
        // With local caching on, channels that exist only in the database are also updated;
        // channels already handled in memory are filtered out by URL.
        if (context.useLocalCaching) {
            channelReader.resetLastMessage(messagePurgeOffsetMap)
            // Example: with {"a" to 10, "global" to 5}, a database-only channel with custom type
            // "a" gets 10 and one with type "b" gets 5. Channels that match no key are dropped by
            // mapNotNull.
            val channelUrlsToOffset = channelReader.filterCachedChannels(messagePurgeOffsetMap.keys.toList())
                .filter { (channelUrl, _) -> channelUrl !in allChannelsCached().map { it.url } }
                .mapNotNull { (channelUrl, customType) ->
                    val offset = messagePurgeOffsetMap[customType] ?: messagePurgeOffsetMap["global"]
                    offset?.let { channelUrl to it }
                }
            countChannelsByList(channelUrlsToOffset)
        }
    }

    /**
     * Messages without a sender add no user entry. Each sender is stamped with the later of
     * createdAt and updatedAt; for createdAt 100 and updatedAt 250, the stamp is 250.
     */
    fun upsertMessagesAndNotify(channel: BaseChannel, messages: List<BaseMessage2>): Boolean {
        val (upserted, upsertResults) = findChannelPair(channel, messages)
        val userCacheParamsList = messages.mapNotNull { message ->
            message.sender?.let { sender ->
                UserCacheParams(sender, message.createdAt.coerceAtLeast(message.updatedAt))
            }
        }
        // Memory is updated before the broadcast and the database only after it, and the same
        // parameter list is used for both targets.
        upsertUsers2(userCacheParamsList, CacheTarget.MEMORY)
        internalBroadcaster {
            upsertResults.forEach { onLocalMessageUpserted(it) }
        }
        upsertUsers2(userCacheParamsList, CacheTarget.DB)
        return upserted
    }

    /**
     * Whenever the reader reports a channel change, that channel's purge state is disposed.
     */
    private val channelListener = object : ChannelChangeListener {
        override fun onChannelChanged(channel: BaseChannel) {
            Logger.db("onBeforeResetMessageChunk ${channel.url}.")
            getPurgeHandler().disposeChannels(listOf(channel.url))
        }
    }

    init {
        // Runs after the constructor's delegates are built, so channelReader is ready to accept
        // the listener.
        channelReader.addListener("CCM_CHANNEL_LISTENER", channelListener, true)
    }

    companion object {
        fun create(
            context: ChatContext,
            requestQueue: ChatClient,
            channelManager: ChatEventHandler,
            db: CacheStore,
            statsCollectorManager: StatManager,
            internalBroadcaster: ((ChannelBatch.() -> Unit) -> Unit)
        ): ChannelCacheManager {
            return ChannelCacheManager(
                context,
                requestQueue,
                channelManager,
                db,
                statsCollectorManager,
                internalBroadcaster
            )
        }
    }

    /**
     * Returns the flag object itself, so callers see later changes to it.
     */
    @AnyThread
    internal fun getIsEmptying() = isEmptying

    @AnyThread
    fun initDb(context: Context, handler: ContextHandler) =
        db.open2(context, handler)

    /**
     * True from the moment a purge task is scheduled until its finally block runs.
     */
    private val isEmptying = AtomicBoolean()
    /**
     * The configured maximum is given in megabytes and is converted once, at construction.
     */
    private val maxDbSizeB =
        ByteUnit.MEGABYTE.toByte(context.initParams.localCacheConfig.maxSize)

    @Synchronized
    fun reduceDbSizeIfExceedsMaxSize() {
        // The size is read before the guards so that it is logged even when nothing happens.
        var dbSize = MasterDbFile.getDatabaseSize(context.initParams.context)
        Logger.db("reduceDbSizeIfExceedsMaxSize. dbSize: $dbSize, maxDbSizeB: $maxDbSizeB, emptying: ${isEmptying.get()}")

        if (isEmptying.get()) {
            return
        }

        if (dbSize <= maxDbSizeB) {
            return
        }

        // Set inside this synchronized method before the task is submitted, so a concurrent caller
        // waits and then sees true.
        isEmptying.set(true)

        TaskRunner.execute(ExecutorFactory.instance, "ccm-rdsiems") {
            // Sorts earlier messageCollectionLastAccessedAt first. On a tie, a channel with no
            // visible last message comes first, then the one with the older last message. Example:
            // accessed 100 vs 200 puts the 100 channel first; at 100 vs 100, the channel with no
            // last message goes first. Non-group pairs compare as equal.
            fun compareChannelsForDeletion(a: CachedBaseChannelInfo, b: CachedBaseChannelInfo): Int {
                if (!a.channel.isGroupChannel || !b.channel.isGroupChannel) return 0
                a.channel as GroupChannel
                b.channel as GroupChannel

                return when {
                    a.channel.messageCollectionLastAccessedAt != b.channel.messageCollectionLastAccessedAt ->
                        a.channel.messageCollectionLastAccessedAt.compareTo(b.channel.messageCollectionLastAccessedAt)
                    else -> {
                        val lastMsgTsA = a.channel.getVisibleLastMessage()?.createdAt
                        val lastMsgTsB = b.channel.getVisibleLastMessage()?.createdAt
                        when {
                            lastMsgTsA == null && lastMsgTsB == null -> 0
                            lastMsgTsA == null -> -1
                            lastMsgTsB == null -> 1
                            else -> lastMsgTsA.compareTo(lastMsgTsB)
                        }
                    }
                }
            }

            messageStore.isEmpty()
            // Only group channels are candidates for purging.
            val channels = getPendingChannels().filterIsInstance<GroupChannel>()
            val pendingChannels = mutableListOf<CachedBaseChannelInfo>()
            val deletedChannels = mutableListOf<CachedBaseChannelInfo>()
            val clearConfig = context.initParams.localCacheConfig
            Logger.db("emptying the db. currentSize: $dbSize, maxSize set: ${clearConfig.maxSize}MB, order: ${clearConfig.clearOrder}")
            try {
                val deletionChannelOrder = when (clearConfig.clearOrder) {
                    // A custom order uses the comparator from the config, cast to this element
                    // type, and falls back to the default comparator when none is set.
                    DeletionOrder.CUSTOM -> clearConfig.customClearOrderComparator as Comparator<CachedBaseChannelInfo>? ?: Comparator(::compareChannelsForDeletion)
                    DeletionOrder.MESSAGE_COLLECTION_ACCESSED_AT -> Comparator(::compareChannelsForDeletion)
                }

                // Counts each channel's SUCCEEDED messages and keeps only channels that have at
                // least one, so channels with nothing to purge are never visited.
                pendingChannels += channels.map { channel ->
                    CachedBaseChannelInfo(
                        channel = channel,
                        cachedMessageCount = channelStore.countChannelsByQuery(
                            channel.url,
                            MessageStatus.SUCCEEDED
                        )
                    )
                }.filter { it.cachedMessageCount > 0 }.sortedWith(deletionChannelOrder).toMutableList()
                Logger.db("total channels: ${channels.size}, channels sorted to deletion: ${pendingChannels.size}")
                if (pendingChannels.isEmpty()) return@execute

                // The list is sorted ascending and taken from its start, so the channel that sorts
                // first is purged first. The loop stops once the size fits or no channel is left.
                while (dbSize > maxDbSizeB && pendingChannels.isNotEmpty()) {
                    val next = pendingChannels.removeFirstOrNull() ?: break
                    Logger.db("deleting messages in channel: ${next.channel.url}. messageCount: ${next.cachedMessageCount}")
                    deletedChannels += next
                    // Deletes only messages marked SUCCEEDED in this channel.
                    val deletedSize = deleteMessagesByChannels(
                        channelUrls = listOf(next.channel.url),
                        statusHint = MessageStatus.SUCCEEDED,
                    )
                    // When the store is open, the size is measured again. Otherwise it is
                    // estimated by subtraction and clamped at zero: dbSize 500 minus a deleted
                    // size of 700 gives 0, which ends the loop.
                    val estimatedResidentDataSize = if (channelStore.isOpen()) {
                        SendbirdChat.getCachedDataSize(context.initParams.context)
                    } else {
                        val estimatedReducedSize = dbSize - deletedSize
                        Logger.db("deletedSize: $deletedSize, estimatedReducedSize: $estimatedReducedSize")
                        if (estimatedReducedSize >= 0) {
                            estimatedReducedSize
                        } else {
                            0L
                        }
                    }
                    dbSize = estimatedResidentDataSize
                    Logger.db("dbSize after deleting channel ${next.channel.url}: $dbSize")
                }
                // Logs a fresh measurement rather than the estimated dbSize.
                Logger.db("dbSize after all deletion: ${SendbirdChat.getCachedDataSize(
                    context.initParams.context
                )}B, deleted channels(${deletedChannels.size}): $deletedChannels")
            } finally {
                // Runs even on the early return for an empty list, so the guard is always released
                // and the message sync, held back while emptying, started again.
                isEmptying.set(false)
                restartMessageSync()
            }
        }
    }
}

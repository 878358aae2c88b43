/*
 * Handles message storage for chats by sending each operation to a MessageDao that is fetched from
 * the CacheStore again on every access, through the addDbJobInline and addDbJobForced2 helpers;
 * each call passes a value of the result type and a lambda over the dao. Next to the database, the
 * class keeps two in-memory maps, from channel URL to pending messages and from channel URL to
 * failed messages, both guarded by memoryLock. setEnabled fills these maps from the database.
 * Upserts then move messages between the maps by requestId and report each status change as an
 * UpsertResult. Anonymous contexts skip the pending-message read and the database upsert.
 */
package app.cache

import app.database.MessageDao
import app.log.Logger
import app.message.BaseMessage2
import app.message.MessageStatus
import app.message.NotificationStatus
import app.message.ReactionEvent
import app.message.ThreadInfoUpdateEvent
import app.poll.PollUpdateEvent
import app.poll.PollVoteEvent
import app.sendbird.ChatContext
import channel.BaseChannel
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * MessageDataSource manages bidirectional communication between the database and an in-memory cache
 * of pending and failed messages.
 */
internal class MessageDataSource(
    override val context: ChatContext,
    override val db: CacheStore
) : BaseDataSource<MessageDao>(context, db), ChannelCacheStorage {
    /**
     * A custom getter, so db.getMessageCache() is called again on every access.
     */
    override val dao: MessageDao get() = db.getMessageCache()

    /**
     * Failed messages per channel URL, kept in the order they were added; it must only be read or
     * changed while memoryLock is held.
     */
    private val failedByChannel: MutableMap<String, MutableList<BaseMessage2>>
    private val pendingByChannel: MutableMap<String, MutableList<BaseMessage2>> = linkedMapOf()
    /**
     * Every read or change of the two maps in this class happens inside withLock; the private
     * cache helpers below rely on their callers already holding it.
     */
    private val memoryLock = ReentrantLock()

    init {
        failedByChannel = linkedMapOf()
    }

    /**
     * Loads all locally pending and failed messages from the database into memory.
     */
    override fun setEnabled(autoResendEnabled: Boolean) {
        Logger.debug(">> MessageDataSource::loadAllLocalMessages() autoResendEnabled=$autoResendEnabled")
        // LoadLocalMessagesTask adds to the existing lists without clearing them first, and its
        // null result is thrown away.
        addDbJobInline(null, LoadLocalMessagesTask(autoResendEnabled))
    }

    override fun getAllChannels(): List<BaseMessage2> {
        Logger.debug(">> MessageDataSource::loadAllPendingMessages()")
        // An anonymous context gets an empty list without the memory cache being read.
        if (shouldSkipDb()) return emptyList()
        return memoryLock.withLock {
            // flatten builds a new list, taking channels in insertion order and each channel's
            // messages in the order they were added.
            pendingByChannel.values.flatten()
        }
    }

    // Stores copies of the given messages as failed, in the database and in memory.
    override fun filterChannels(autoResendMessages: List<BaseMessage2>): List<UpsertResult> {
        Logger.debug(">> messages size: ${autoResendMessages.size}")
        // Messages for which duplicate returns null are dropped, so the result can be shorter
        // than the input.
        val failedMessages = autoResendMessages.mapNotNull {
            // Each result of duplicate is marked FAILED and not dirty before it is stored; the
            // caller's list is never changed.
            BaseMessage2.duplicate(it)?.apply {
                status = MessageStatus.FAILED
                isDirty = false
            }
        }
        // Grouping gives one upsertAll per channel: for example, two messages in channel A and one
        // in B make two dao calls.
        val messagesPerChannel = failedMessages.groupBy { it.channelUrl }
        addDbJobForced2(true, false) { dao ->
            saveMessagesPerChannel(messagesPerChannel, dao)
        }

        // The memory update does not wait for or use the database result. Every message here is
        // FAILED, so each lands in failedByChannel; a message that was pending gives
        // PENDING_TO_FAILED, and one that was already failed gives NOTHING. Unlike
        // findChannelPair, results without a change are kept.
        return updateMemoryCache(failedMessages)
    }

    override fun findChannels(channelUrl: String, messageIds: List<Long>): Int {
        Logger.debug(">> MessageDataSource::deleteAllByIds(). ids: ${messageIds.size}")
        // Only the database is touched; matching entries stay in the pending and failed maps.
        return addDbJobForced2(0, false) { dao ->
            deleteByIds(channelUrl, messageIds, dao)
        }
    }

    override fun findChannelsWithPair(channelUrls: List<String>, sendingStatus: MessageStatus?): Pair<Int, Long> {
        Logger.debug(">> MessageDataSource::deleteMessagesOfChannels(): ${channelUrls.size}, sendingStatus: $sendingStatus")
        // Memory entries for these channels are dropped whatever sendingStatus is, even when the
        // database delete is limited to one status.
        clearMemoryCacheForChannels(channelUrls)
        return addDbJobForced2(Pair(0, 0L), false) { dao -> deleteByChannelsAndStatus(channelUrls, sendingStatus, dao) }
    }

    override fun getChannel(channelUrl: String, event: ThreadInfoUpdateEvent): BaseMessage2? {
        Logger.debug(">> MessageDataSource::updateThreadInfo()")
        return addDbJobInline<BaseMessage2?>(null) { dao -> updateThreadInDao(channelUrl, event, dao) }
    }

    override fun findChannelPair(channel: BaseChannel, messages: List<BaseMessage2>): Pair<Boolean, List<UpsertResult>> {
        Logger.debug(">> MessageDataSource::upsertMessages(), isMessageCacheSupported: ${channel.isSyncTarget}")
        // The database upsert runs first and returns false when the context is anonymous or the
        // channel is not a sync target; the memory cache is updated either way.
        val isUpsertedDB = upsertDbCache(channel, messages)
        val result = filterChangedResults(messages)

        return Pair(isUpsertedDB, result)
    }

    override fun removeChannel(message: BaseMessage2) {
        Logger.debug(">> MessageDataSource::cancelMessage(), requestId = ${message.requestId}")
        // The list returned by the dao is discarded; the memory entry with the same requestId is
        // removed only after the database job has been submitted.
        addDbJobForced2(emptyList<BaseMessage2>(), false) { dao -> upsertSingleMessage(message, dao) }
        memoryLock.withLock {
            removeFromPendingCache(message)
        }
    }

    // Clears the in-memory cache of pending and failed messages.
    override fun clear() {
        Logger.debug(">> MessageDataSource::clearMemoryCache()")
        memoryLock.withLock {
            failedByChannel.clear()
            pendingByChannel.clear()
        }
    }

    override fun countChannelsByQuery(channelUrl: String, sendingStatus: MessageStatus?): Int {
        val count = addDbJobInline(0) { dao ->
            dao.countMessages(channelUrl, sendingStatus)
        }
        Logger.debug(">> MessageDataSource::getMessageCount(). channelUrl: $channelUrl, sendingStatus: $sendingStatus, count: $count")
        return count
    }

    override fun loadChannelsSince(channelUrl: String, timestamp: Long, messageStatus: NotificationStatus): Boolean {
        Logger.debug(">> MessageDataSource::updateAllNotificationMessageStatusBefore(), channelUrl=$channelUrl, timestamp = $timestamp")
        return addDbJobInline(false) { dao ->
            updateNotificationStatusInDao(channelUrl, timestamp, messageStatus, dao)
        }
    }

    override fun updateReaction(channelUrl: String, event: ReactionEvent): BaseMessage2? {
        Logger.debug(">> MessageDataSource::updateReaction()")
        return addDbJobInline<BaseMessage2?>(null) { dao ->
            updateReactionInDao(channelUrl, event, dao)
        }
    }

    override fun putChannelMeta(channelUrl: String, pollUpdateEvent: PollUpdateEvent) {
        Logger.debug(">> MessageDataSource::updatePollUpdateEventToMessage(). channelUrl: $channelUrl, pollUpdateEvent: $pollUpdateEvent")
        addDbJobInline<Unit?>(null) { dao ->
            updatePollUpdateEventInDao(channelUrl, pollUpdateEvent, dao)
        }
    }

    override fun putChannelData(channelUrl: String, pollVoteEvent: PollVoteEvent) {
        Logger.debug(">> MessageDataSource::updatePollVoteEventToMessage(). channelUrl: $channelUrl, pollVoteEvent: $pollVoteEvent")
        addDbJobInline<Unit?>(null) { dao ->
            updatePollVoteEventInDao(channelUrl, pollVoteEvent, dao)
        }
    }

    override fun countChannelsByList(channelUrlsToOffset: List<Pair<String, Long>>): Int {
        Logger.debug(">> MessageDataSource::deleteMessagesBefore(), channelUrlsToOffset = $channelUrlsToOffset")
        return addDbJobForced2<Int>(0, false) { dao ->
            countDeletedBefore(channelUrlsToOffset, dao)
        }
    }

    // Clears all messages in the database.
    override fun isEmpty(): Boolean {
        Logger.debug(">> MessageDataSource::clearDb()")
        // This is the only call here that passes true as the second argument to addDbJobForced2.
        return addDbJobForced2(true, true) { dao -> clearAllMessagesInDao(dao) }
    }

    // Returns false if the dao call throws.
    override fun isOpen(): Boolean {
        // An exception from vacuum is logged and turned into false inside the job.
        return addDbJobForced2(false, false) { dao ->
            try {
                dao.vacuum()
                true
            } catch (e: Throwable) {
                Logger.error(e)
                false
            }
        }
    }

    private fun findInFailedCache(message: BaseMessage2): BaseMessage2? {
        return failedByChannel[message.channelUrl]?.let { removeMatchingRequestId(it, message.requestId) }
    }

    /**
     * Removes and returns only the first entry whose requestId equals the given one, so a null
     * requestId matches an entry whose requestId is null. Removing through the iterator avoids a
     * ConcurrentModificationException.
     */
    private fun removeMatchingRequestId(list: MutableList<BaseMessage2>, requestId: String?): BaseMessage2? {
        val iter = list.iterator()
        while (iter.hasNext()) {
            val msg1 = iter.next()
            if (msg1.requestId == requestId) {
                iter.remove()
                return msg1
            }
        }
        return null
    }

    /**
     * The pending list is searched first. If a match is found there, the failed list is not
     * searched, so an entry with the same requestId in the failed list stays.
     */
    private fun removeFromPendingCache(message: BaseMessage2): BaseMessage2? {
        return pendingByChannel[message.channelUrl]?.let { removeMatchingRequestId(it, message.requestId) }
            ?: findInFailedCache(message)
    }

    private fun toUpsertResult(messageAfter: BaseMessage2): UpsertResult {
        // The old entry is removed before the new one is cached. For example, a message that was
        // PENDING and is now FAILED leaves pending, joins failed and gives PENDING_TO_FAILED; if
        // it is now SUCCEEDED, it leaves the cache and is not added back.
        val messageBefore = removeFromPendingCache(messageAfter)
        cacheInMemory(messageAfter)
        val type = if (messageBefore != null) {
            when (messageBefore.status) {
                MessageStatus.FAILED -> when (messageAfter.status) {
                    MessageStatus.SUCCEEDED -> UpsertResult.UpsertType.FAILED_TO_SUCCEEDED
                    MessageStatus.PENDING -> UpsertResult.UpsertType.FAILED_TO_PENDING
                    else -> UpsertResult.UpsertType.NOTHING
                }
                MessageStatus.PENDING -> when (messageAfter.status) {
                    MessageStatus.SUCCEEDED -> UpsertResult.UpsertType.PENDING_TO_SUCCEEDED
                    MessageStatus.FAILED -> UpsertResult.UpsertType.PENDING_TO_FAILED
                    else -> UpsertResult.UpsertType.NOTHING
                }
                else -> UpsertResult.UpsertType.NOTHING
            }
        } else {
            // With no earlier entry, only a PENDING message counts as a change; a FAILED one is
            // still cached in failedByChannel but reports NOTHING.
            if (messageAfter.status == MessageStatus.PENDING) {
                UpsertResult.UpsertType.PENDING_CREATED
            } else {
                UpsertResult.UpsertType.NOTHING
            }
        }

        return UpsertResult(previousMessage = messageBefore, upsertedMessage = messageAfter, type = type)
    }

    private fun updateMemoryCache(messages: List<BaseMessage2>): List<UpsertResult> {
        Logger.debug(">> MessageDataSource::updateMemoryCache messages size: ${messages.size}")
        return memoryLock.withLock {
            // The whole batch runs under one lock hold, so other threads never see it half
            // applied.
            messages.map { toUpsertResult(it) }
        }
    }

    // Updates the memory cache and keeps only the results with a state change.
    private fun filterChangedResults(messages: List<BaseMessage2>): List<UpsertResult> {
        return updateMemoryCache(messages).filter { it.type != UpsertResult.UpsertType.NOTHING }
    }

    private fun cacheInMemory(message: BaseMessage2) {
        // SUCCEEDED and other statuses are dropped here, so the maps only ever hold pending and
        // failed messages.
        when (message.status) {
            MessageStatus.PENDING -> {
                pendingByChannel.getOrPut(message.channelUrl) { mutableListOf() }.add(message)
            }
            MessageStatus.FAILED -> {
                failedByChannel.getOrPut(message.channelUrl) { mutableListOf() }.add(message)
            }
            else -> { /* Other statuses are not cached */ }
        }
    }

    private fun upsertDbCache(channel: BaseChannel, messages: List<BaseMessage2>): Boolean {
        Logger.debug(">> MessageDataSource::upsertDbCache(), isMessageCacheSupported: ${channel.isSyncTarget}")
        if (shouldSkipDb()) return false
        return if (channel.isSyncTarget) {
            addDbJobInline(false) { dao -> upsertMessagesInDao(channel, messages, dao) }
        } else {
            false
        }
    }

    /**
     * Anonymous users have no local message cache.
     */
    private fun shouldSkipDb() = context.isAnonymous

    private fun upsertMessagesInDao(channel: BaseChannel, messages: List<BaseMessage2>, dao: MessageDao): Boolean {
        return dao.upsertAll(channel.url, messages.toMutableList())
    }

    private fun upsertSingleMessage(message: BaseMessage2, dao: MessageDao): List<BaseMessage2> {
        return dao.upsertAndReturn(message.channelUrl, listOf(message))
    }

    private fun updateNotificationStatusInDao(channelUrl: String, timestamp: Long, status: NotificationStatus, dao: MessageDao): Boolean {
        return dao.updateNotificationStatusBefore(channelUrl, timestamp, status)
    }

    private fun countDeletedBefore(channelUrlsToOffset: List<Pair<String, Long>>, dao: MessageDao): Int {
        return dao.deleteAllBefore2(channelUrlsToOffset)
    }

    private fun deleteByIds(channelUrl: String, messageIds: List<Long>, dao: MessageDao): Int {
        return dao.deleteAllByIds(channelUrl, messageIds)
    }

    private fun deleteByChannelsAndStatus(channelUrls: List<String>, sendingStatus: MessageStatus?, dao: MessageDao): Pair<Int, Long> {
        return dao.deleteAllInChannels(channelUrls, sendingStatus)
    }

    private fun updateThreadInDao(channelUrl: String, event: ThreadInfoUpdateEvent, dao: MessageDao): BaseMessage2? {
        // The message is written back and returned only when applyThreadInfo reports a change;
        // otherwise, or when the message is missing, the result is null.
        return dao.getMessage(channelUrl, event.messageId, false)?.takeIf { it.applyThreadInfo(event) }?.also {
            dao.upsert(channelUrl, it)
        }
    }

    private fun updateReactionInDao(channelUrl: String, event: ReactionEvent, dao: MessageDao): BaseMessage2? {
        // Follows the same steps as the thread update: the message is saved and returned only when
        // applyReaction returns true.
        return dao.getMessage(channelUrl, event.messageId, false)?.takeIf { it.applyReaction(event) }?.also {
            dao.upsert(channelUrl, it)
        }
    }

    private fun updatePollVoteEventInDao(channelUrl: String, pollVoteEvent: PollVoteEvent, dao: MessageDao): Unit {
        dao.applyPollVote(channelUrl, pollVoteEvent)
    }

    private fun updatePollUpdateEventInDao(channelUrl: String, pollUpdateEvent: PollUpdateEvent, dao: MessageDao): Unit {
        dao.applyPollUpdate(channelUrl, pollUpdateEvent)
    }

    // Clears all messages stored by the dao.
    private fun clearAllMessagesInDao(dao: MessageDao): Boolean {
        dao.clear()
        return true
    }

    private fun clearMemoryCacheForChannels(channelUrls: List<String>) {
        Logger.debug(">> MessageDataSource::clearMemoryCache(), channels: ${channelUrls.size}")
        // Both maps are cleared per URL under one lock hold; URLs that are not present are
        // ignored.
        memoryLock.withLock {
            for (channelUrl in channelUrls) {
                pendingByChannel.remove(channelUrl)
                failedByChannel.remove(channelUrl)
            }
        }
    }

    private fun saveMessagesPerChannel(
        messagesPerChannel: Map<String, List<BaseMessage2>>,
        dao: MessageDao
    ) {
        for ((channelUrl, messages) in messagesPerChannel) {
            // Each channel gets its own upsertAll call, and any boolean result is ignored.
            dao.upsertAll(channelUrl, messages.toMutableList())
        }
    }

    private inner class LoadLocalMessagesTask(
        private val autoResendEnabled: Boolean
    ) : DbJob<MessageDao, Nothing?> {
        override fun job(dao: MessageDao): Nothing? {
            // The lock is taken once per message, not around the whole loop, so other threads can
            // interleave while loading runs.
            dao.deleteInvalidAndLoadPending(autoResendEnabled).forEach { message ->
                memoryLock.withLock {
                    pendingByChannel.getOrPut(message.channelUrl) { mutableListOf() }.add(message)
                }
            }
            dao.loadAllFailedMessages().forEach { message ->
                memoryLock.withLock {
                    failedByChannel.getOrPut(message.channelUrl) { mutableListOf() }.add(message)
                }
            }
            Logger.debug("load all local messages finished()")
            // Nothing? only allows null, which here just marks that the job has finished.
            return null
        }
    }
}

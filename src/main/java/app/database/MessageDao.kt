package app.database

import app.message.BaseMessage2
import app.message.MessageStatus
import app.message.NotificationStatus
import app.poll.PollUpdateEvent
import app.poll.PollVoteEvent

/**
 * The cached messages of all channels, sent ones together with pending and failed ones.
 */
internal interface MessageDao : Dao {
    fun getMessage(channelUrl: String, messageId: Long, forUser: Boolean): BaseMessage2?

    /**
     * Returns the row id.
     */
    fun upsert(channelUrl: String, message: BaseMessage2): Long

    fun upsertAll(channelUrl: String, messages: MutableList<BaseMessage2>): Boolean

    /**
     * With a null [sendingStatus] every message of the channel counts.
     */
    fun countMessages(channelUrl: String, sendingStatus: MessageStatus?): Int

    fun loadAllFailedMessages(): MutableList<BaseMessage2>

    /**
     * Drops pending messages that can no longer be sent and returns the rest of them; with auto
     * resend off, every pending message is turned into a failed one first.
     */
    fun deleteInvalidAndLoadPending(autoResendEnabled: Boolean): MutableList<BaseMessage2>

    /**
     * Sets the notification status of the channel's messages created before [timestamp].
     */
    fun updateNotificationStatusBefore(channelUrl: String, timestamp: Long, messageStatus: NotificationStatus): Boolean

    fun applyPollUpdate(channelUrl: String, pollUpdateEvent: PollUpdateEvent)

    fun applyPollVote(channelUrl: String, pollVoteEvent: PollVoteEvent)

    /**
     * Deletes, per channel, the messages created before its offset; returns how many went.
     */
    fun deleteAllBefore2(channelUrlsToOffset: List<Pair<String, Long>>): Int

    fun deleteAllByIds(channelUrl: String, messageIds: List<Long>): Int

    /**
     * Returns the number of deleted messages and the size of the data they held.
     */
    fun deleteAllInChannels(channelUrls: List<String>, sendingStatus: MessageStatus?): Pair<Int, Long>

    /**
     * One result per message: whether it was deleted.
     */
    fun deleteLocalMessages(channelUrl: String, messages: MutableList<BaseMessage2>): List<Boolean>

    /**
     * Reclaims the space of deleted rows.
     */
    fun vacuum()

    /**
     * Upserts [messages] in one call and returns them when they were stored, else an empty list.
     */
    fun upsertAndReturn(channelUrl: String, messages: List<BaseMessage2>): List<BaseMessage2> =
        if (upsertAll(channelUrl, messages.toMutableList())) messages else emptyList()
}

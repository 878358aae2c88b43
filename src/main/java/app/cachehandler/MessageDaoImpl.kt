/*
 * Stores and reads chat messages in the SQLite table sendbird_message_table for the MessageDao
 * interface, using the writer and reader databases held by DatabaseAccessor. Messages are written
 * through toContentValues, which copies indexed fields into columns next to the serialized blob,
 * and are read back through queryMessages or getMessage, which rebuild objects from that blob in
 * readMessage. Filters start in createMessageQueryBuilder and get extra WHERE terms appended,
 * while multi-step writes run inside runInTransaction so that load-then-write sequences are
 * applied together. upsert is the shared write path: it drops an unsent row with the same request
 * id, then inserts, and falls back to an update that does not replace a newer row.
 */
package app.cachehandler

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.util.Log
import app.cache.CacheUtils
import app.cache.ChannelContentMapper
import app.cache.ChannelSyncRangeMatcher
import app.cache.ChannelUpdateAction
import app.cache.runInTransaction
import app.database.DatabaseAccessor
import app.database.MessageDao
import app.log.LogCategory
import app.log.Logger
import app.message.AdminMessage
import app.message.BaseFileMessage
import app.message.BaseMessage2
import app.message.FileMessage
import app.message.MessageStatus
import app.message.NotificationStatus
import app.message.ReplyMessage
import app.message.UserMessage
import app.poll.PollUpdateEvent
import app.poll.PollVoteEvent
import app.schema.MessageProjection
import channel.BaseChannel
import channel.FeedChannel
import channel.GroupChannel
import channel.MessageType
import channel.dispatchToChannel
import com.sendbird.android.user.Member
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.Sender
import com.sendbird.android.user.User

/**
 * Data access object for sendbird_message_table
 */
internal class MessageDaoImpl(
    writer: SQLiteDatabase,
    reader: SQLiteDatabase
) : DatabaseAccessor(writer, reader), MessageDao {

    /**
     * Builds a query over messages with one sending status, optionally limited to one channel; a
     * null channelUrl spans every channel, so PENDING with null yields WHERE sending_status =
     * 'pending value' alone. Values are appended as escaped literals, and callers may append
     * further " AND ..." terms to the returned builder.
     */
    private fun createMessageQueryBuilder(
        channelUrl: String?,
        sendingStatus: MessageStatus,
        forUser: Boolean
    ): SQLiteQueryBuilder {
        val queryBuilder = SQLiteQueryBuilder()
        // When forUser is set, the left join keeps messages whose sender has no row in the user
        // table, leaving the user columns null instead of dropping the message.
        queryBuilder.tables = if (forUser) {
            "sendbird_message_table " +
                    "LEFT OUTER JOIN sendbird_user_table ON " +
                    "sendbird_message_table.sender_user_id = " +
                    "sendbird_user_table.user_id"
        } else {
            "sendbird_message_table"
        }
        queryBuilder.appendWhere("sending_status = ")
        queryBuilder.appendWhereEscapeString(sendingStatus.value)
        if (channelUrl != null) {
            queryBuilder.appendWhere(" AND ")
            queryBuilder.appendWhere("channel_url = ")
            queryBuilder.appendWhereEscapeString(channelUrl)
        }
        return queryBuilder
    }

    /**
     * Rebuilds one object from the current cursor row; the cursor must already sit on a row, and
     * null comes back when the blob cannot be decoded.
     */
    private fun readMessage(cursor: Cursor, forUser: Boolean): BaseMessage2? {
        val data: ByteArray = cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_data"))
        when (BaseMessage2::class) {
            GroupChannel::class, FeedChannel::class, BaseChannel::class -> {
                val channel = BaseChannel.fromBytes(data) ?: return null
                val syncedRangeOldest = cursor.getLong(cursor.getColumnIndexOrThrow("synced_range_oldest"))
                val syncedRangeLatest = cursor.getLong(cursor.getColumnIndexOrThrow("synced_range_latest"))
                if (syncedRangeOldest > 0 && syncedRangeLatest > 0) {
                    val syncedRangePrevDone = cursor.getInt(cursor.getColumnIndexOrThrow("synced_range_prev_done")) == 1
                    channel.dispatchToChannel(ChannelSyncRangeMatcher(syncedRangeOldest, syncedRangeLatest, syncedRangePrevDone))
                } else {
                    channel.dispatchToChannel(ChannelUpdateAction)
                }

                val rowId = try {
                    cursor.getLong(cursor.getColumnIndexOrThrow("rowid"))
                } catch (ex: IllegalStateException) {
                    Logger.error("Failed to get rowId from cursor: ${Log.getStackTraceString(ex)}")
                    null
                }
                if (rowId != null) {
                    channel.syncedAt = rowId
                }
            }
            // Message rows are decoded from serialized_data; with forUser, CacheUtils.readUser
            // fills sender details from the joined user columns, so the cursor must have been
            // opened with the joined projection.
            UserMessage::class, FileMessage::class, AdminMessage::class, BaseMessage2::class -> {
                val message = BaseMessage2.fromBytes(data)
                if (forUser) {
                    message?.let { CacheUtils.readUser(cursor, it) }
                }
                return message
            }
            User::class, Sender::class, Member::class, RestrictedUser::class -> {
                User.fromBytes(data)
            }
        }
        return null
    }

    /**
     * Deletes a channel's messages and reports how many rows went and how many blob bytes they
     * held. The byte total is only measured when a status is given; deleting every status reports
     * 0 bytes.
     */
    private fun deleteMessagesWithSize(channelUrl: String, sendingStatus: MessageStatus?): Pair<Int, Long> {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::deleteAll(), channelUrl=$channelUrl, sendingStatus: $sendingStatus")

        val totalSize: Long
        val whereClause: String
        val whereArgs: Array<String>
        if (sendingStatus != null) {
            whereArgs = arrayOf(
                channelUrl,
                sendingStatus.value
            )
            whereClause = "channel_url = ? AND sending_status = ?"

            // The size is summed in a separate read before the delete, using the same channel and
            // status filter, so it covers exactly the rows the delete will remove.
            totalSize = createMessageQueryBuilder(channelUrl, sendingStatus, false)
                .query(
                    getReadableDatabase(),
                    MessageProjection.plainColumns(),
                    null, null, null, null, null
                )
                .use { cursor ->
                    var size = 0L
                    cursor?.let {
                        // An empty cursor reports isAfterLast as true, so no row is read and the
                        // size stays 0.
                        if (!it.isAfterLast) {
                            it.moveToFirst()
                        }
                        while (!it.isAfterLast) {
                            size += it.getBlob(it.getColumnIndexOrThrow("serialized_data")).size
                            it.moveToNext()
                        }
                    }
                    size
                }
        } else {
            // delete all
            whereArgs = arrayOf(channelUrl)
            whereClause = "channel_url = ?"
            totalSize = 0
        }
        return Pair(delete2("sendbird_message_table", whereClause, whereArgs), totalSize)
    }

    /**
     * Deletes, rather than only checks, any row in the channel with the message's request id that
     * has not succeeded, and returns true when at least one row was removed. A succeeded row with
     * that id is left in place.
     */
    private fun hasPendingRequest(channelUrl: String, message: BaseMessage2): Boolean {
        val rowsDeleted = delete2(
            "sendbird_message_table",
            "channel_url = ? AND request_id = ? AND NOT sending_status = ?",
            arrayOf(channelUrl, message.requestId, MessageStatus.SUCCEEDED.value)
        )
        return rowsDeleted >= 1
    }

    /**
     * Runs the builder and decodes every row in order; a negative limit passes no LIMIT clause,
     * and rows that readMessage cannot decode are skipped rather than failing the load.
     */
    private fun queryMessages(
        queryBuilder: SQLiteQueryBuilder,
        orderBy: String?,
        limit: Int,
        forUser: Boolean
    ): MutableList<BaseMessage2> {
        Logger.log(LogCategory.DB, "loadMessage(), query builder: $queryBuilder, order: $orderBy, limit: $limit")

        val result = mutableListOf<BaseMessage2>()
        // The projection must match forUser, since readMessage reads user columns only from the
        // joined projection.
        queryBuilder.query(getReadableDatabase(), if (forUser) MessageProjection.joinedColumns() else MessageProjection.plainColumns(),
            null, null, null, null,
            orderBy,
            if (limit >= 0) limit.toString() else null).use {
            it?.let {
                if (!it.isAfterLast) {
                    it.moveToFirst()
                }
                while (!it.isAfterLast) {
                    readMessage(it, forUser)?.let { message ->
                        result.add(message)
                    }
                    it.moveToNext()
                }
            }
        }
        Logger.log(LogCategory.DB, "++ total fetched message size=${result.size}")
        return result
    }

    /**
     * Selects succeeded messages created strictly before the timestamp whose notification status
     * differs from the target one, so rows already at that status are not loaded again.
     */
    private fun loadMessagesBeforeTimestamp(
        channelUrl: String?,
        timestamp: Long,
        messageStatus: NotificationStatus
    ): MutableList<BaseMessage2> {
        val queryBuilder = createMessageQueryBuilder(channelUrl, MessageStatus.SUCCEEDED, false)
        queryBuilder.appendWhere(" AND ")
        // The timestamp is a Long, so it is written straight into the clause without escaping.
        queryBuilder.appendWhere("created_at < $timestamp")
        queryBuilder.appendWhere(" AND ")
        queryBuilder.appendWhere("notification_message_status != ")
        queryBuilder.appendWhereEscapeString(messageStatus.value)
        return queryMessages(queryBuilder, null, -1, false)
    }

    /**
     * Returns every pending message across all channels, oldest first, with no limit.
     */
    fun loadAllPendingMessages(): MutableList<BaseMessage2> {
        Logger.log(LogCategory.DB, "loadAllPendingMessages")
        return queryMessages(
            createMessageQueryBuilder(null, MessageStatus.PENDING, false),
            "created_at ASC",
            -1,
            false
        )
    }

    /**
     * Maps an object to the column values used by insert and update; serialized_data carries the
     * full object, while the other columns serve as filter keys.
     */
    fun toContentValues(content: BaseMessage2): ContentValues
        = ContentValues().apply {
            when (BaseMessage2::class) {
                GroupChannel::class, FeedChannel::class, BaseChannel::class -> {
                    val channel = content as BaseChannel
                    channel.dispatchToChannel(ChannelContentMapper(this))
                    put("serialized_data", channel.toBytes())
                    put("channel_type", channel.channelType.value)
                }
                UserMessage::class, FileMessage::class, ReplyMessage::class, AdminMessage::class, BaseMessage2::class -> {
                    put("channel_url", content.channelUrl)
                    put("channel_type", content.channelType.value)
                    put("message_id", content.messageId)
                    put("request_id", content.requestId)
                    put("created_at", content.createdAt)
                    put("updated_at", content.updatedAt)
                    put("sending_status", content.sendingStatus.value)
                    put("notification_message_status", content.notificationMessageStatus.value)
                    put("custom_type", content.customType)
                    // A message without a sender is stored with an empty sender id, which matches
                    // no user row in the joined query.
                    put("sender_user_id", content.sender?.userId ?: "")
                    // The type column comes from the runtime class; any subclass of
                    // BaseFileMessage is stored as FILE, and an unmatched class gets an empty
                    // string.
                    val messageType = when (content) {
                        is UserMessage -> MessageType.USER.value
                        is BaseFileMessage -> MessageType.FILE.value
                        is AdminMessage -> MessageType.ADMIN.value
                        else -> ""
                    }
                    put("message_type", messageType)
                    put("parent_message_id", content.parentMessageId)
                    put("is_reply_to_channel", content.isReplyToChannel)
                    // A message without a poll stores poll_id 0.
                    content.poll?.let {
                        put("poll_id", it.pollId)
                    } ?: put("poll_id", 0L)
                    put("serialized_data", content.serializedData)
                    put("auto_resend_registered", content.autoResendRegistered)
                }
                User::class, Sender::class, Member::class, RestrictedUser::class -> {
                    val user = content as User
                    put("user_id", user.userId)
                    put("user_nickname", user.nickname)
                    put("user_plain_profile_url", user.plainProfileUrl)
                    put("user_require_auth", user.requireAuth)
                    put("user_updated_at", 0L)
                    put("user_hash", user.contentHash())
                    put("serialized_data", user.serialize())
                }
            }
        }

    /**
     * Overwrites the stored row only if its updated_at is not newer than the incoming message, so
     * a stale copy cannot replace fresher data; with a stored updated_at of 200 and an incoming
     * 150 nothing changes and 0 is returned.
     */
    fun updateMessage(channelUrl: String, message: BaseMessage2): Int {
        return update2("sendbird_message_table", toContentValues(message),
            "channel_url = ? AND updated_at <= ? AND message_id = ?",
            arrayOf(channelUrl, "${message.updatedAt}", "${message.messageId}")
        )
    }

    override fun updateNotificationStatusBefore(
        channelUrl: String,
        timestamp: Long,
        messageStatus: NotificationStatus
    ): Boolean {
        Logger.log(LogCategory.DB, "updateAllNotificationStatusBefore in channel: $channelUrl, ts: $timestamp, messageStatus: $messageStatus")
        // Loading and rewriting run in one transaction so that no row changes between the read and
        // the updates. Each update still goes through updateMessage's updated_at check.
        return runInTransaction(getWritableDatabase()) {
            val messages = loadMessagesBeforeTimestamp(channelUrl, timestamp, messageStatus)
            for (message in messages) {
                message.setNotificationMessageStatus(messageStatus)
                updateMessage(channelUrl, message)
            }
            return@runInTransaction true
        }
    }

    /**
     * Deletes, for each channel and cutoff pair, messages created at or before that cutoff. The
     * pairs [("a", 100), ("b", 200)] give (channel_url = 'a' AND created_at <= 100) OR
     * (channel_url = 'b' AND created_at <= 200).
     */
    override fun deleteAllBefore2(channelUrlsToOffset: List<Pair<String, Long>>): Int {
        Logger.log(LogCategory.DB, "deleteAllBefore in channelUrlsToOffset: $channelUrlsToOffset")

        // An empty list returns 0 before any clause is built, so the delete never runs without a
        // filter.
        if (channelUrlsToOffset.isEmpty()) {
            return 0
        }
        // URLs are escaped with sqlEscapeString because the clause is passed without selection
        // arguments; cutoffs are Longs and need no quoting.
        val whereClause = channelUrlsToOffset.joinToString(" OR ") {
            "(channel_url = ${DatabaseUtils.sqlEscapeString(it.first)} AND " +
                    "created_at <= ${it.second})"
        }
        return runInTransaction(getWritableDatabase()) {
            val affectedRows = delete2("sendbird_message_table", whereClause, null)
            Logger.log(LogCategory.DB, "deleteAllBefore(). affectedRows: $affectedRows")
            affectedRows
        }
    }

    /**
     * Reads the message without the user join, applies the event to its poll and writes it back. A
     * missing message leaves the table untouched, and a message without a poll is still rewritten
     * unchanged.
     */
    override fun applyPollUpdate(channelUrl: String, pollUpdateEvent: PollUpdateEvent) {
        runInTransaction(getWritableDatabase()) {
            val message = getMessage(channelUrl, pollUpdateEvent.messageId, false) ?: return@runInTransaction
            message.poll?.applyEvent(pollUpdateEvent)
            upsert(channelUrl, message)
        }
    }

    /**
     * Same read, apply and write sequence as applyPollUpdate, for a single vote event.
     */
    override fun applyPollVote(channelUrl: String, pollVoteEvent: PollVoteEvent) {
        runInTransaction(getWritableDatabase()) {
            val message = getMessage(channelUrl, pollVoteEvent.messageId, false) ?: return@runInTransaction
            message.poll?.applyEvent(pollVoteEvent)
            upsert(channelUrl, message)
        }
    }

    /**
     * A null where clause removes every row in the table, for all channels and statuses.
     */
    override fun clear() {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::clear()")
        delete2("sendbird_message_table", null, null)
    }

    /**
     * Returns every failed message across all channels, oldest first.
     */
    override fun loadAllFailedMessages(): MutableList<BaseMessage2> {
        Logger.log(LogCategory.DB, "loadAllFailedMessages")
        return queryMessages(
            createMessageQueryBuilder(null, MessageStatus.FAILED, false),
            "created_at ASC",
            -1,
            false
        )
    }

    /**
     * VACUUM rebuilds the database file to reclaim space freed by deletes; SQLite rejects it
     * inside an open transaction, so it is not wrapped in runInTransaction.
     */
    override fun vacuum() {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::vacuum()")
        getWritableDatabase().execSQL("VACUUM")
    }

    /**
     * Deletes each id with its own statement inside one transaction and sums the affected rows;
     * ids with no stored row add 0, and an empty list returns 0 without opening a transaction.
     */
    override fun deleteAllByIds(channelUrl: String, messageIds: List<Long>): Int {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::deleteAllByIds(), url: $channelUrl, size=${messageIds.size}")
        return if (messageIds.isEmpty()) {
            0
        } else {
            runInTransaction(getWritableDatabase()) {
                var count = 0
                messageIds.forEach { messageId ->
                    val affectedRows = delete2(
                        "sendbird_message_table",
                        "channel_url = ? AND message_id = ?",
                        arrayOf(channelUrl, "$messageId")
                    )
                    Logger.log(LogCategory.DB, "deleteAllByIds(). [$messageId] affectedRows : $affectedRows")

                    count += affectedRows
                }
                count
            }
        }
    }

    /**
     * Returns the row id from insert, or, when insert throws SQLException, the number of rows
     * updateMessage changed, so callers get a row id in one case and a count in the other.
     */
    override fun upsert(channelUrl: String, message: BaseMessage2): Long {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::upsert() messageId:[${message.messageId}], requestId: [${message.requestId}]")

        // Values are built before the transaction starts, from the message as passed in.
        val values = toContentValues(message)
        return runInTransaction(getWritableDatabase()) {
            // removes an unsent row with the same request id before storing the message
            hasPendingRequest(channelUrl, message)
            try {
                insert("sendbird_message_table", values)
            } catch (se: SQLException) {
                updateMessage(channelUrl, message).toLong()
            }
        }
    }

    /**
     * Sums rows and bytes over all channels in one transaction; channels with nothing to delete
     * add zero to both totals.
     */
    override fun deleteAllInChannels(channelUrls: List<String>, sendingStatus: MessageStatus?): Pair<Int, Long> {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::deleteAll(), channelUrl size=${channelUrls.size}, sendingStatus=$sendingStatus")

        return runInTransaction(getWritableDatabase()) {
            var deletedRows = 0
            var deletedSize = 0L
            channelUrls.forEach {
                val result = deleteMessagesWithSize(it, sendingStatus)
                deletedRows += result.first
                deletedSize += result.second
            }
            Pair(deletedRows, deletedSize)
        }
    }

    /**
     * Returns one flag per message in input order, true when a non-succeeded row with its request
     * id was deleted; succeeded messages are never removed here.
     */
    override fun deleteLocalMessages(channelUrl: String, messages: MutableList<BaseMessage2>): List<Boolean> {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::deleteLocalMessages()")
        return runInTransaction(getWritableDatabase()) {
            messages.map {
                hasPendingRequest(channelUrl, it)
            }
        }
    }

    /**
     * Looks up one message by channel and id; forUser switches to the joined table and projection
     * so that sender details come from the user table.
     */
    override fun getMessage(channelUrl: String, messageId: Long, forUser: Boolean) : BaseMessage2? {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::getMessage()")
        val whereClause = "channel_url = ? AND message_id = ?"
        val selectionArgs = arrayOf(channelUrl, "$messageId")
        val tableName = if (forUser) {
            "sendbird_message_table " +
                    "LEFT OUTER JOIN sendbird_user_table ON " +
                    "sendbird_message_table.sender_user_id = " +
                    "sendbird_user_table.user_id"
        } else {
            "sendbird_message_table"
        }
        query2(
            tableName,
            if (forUser) MessageProjection.joinedColumns() else MessageProjection.plainColumns(),
            whereClause,
            selectionArgs,
            null
        ).use {
            // Returning from inside use still closes the cursor. A null or empty cursor gives
            // null, otherwise only the first row is decoded.
            return it?.let {
                if (it.isAfterLast) {
                    null
                } else {
                    it.moveToFirst() // set cursor position to the first row
                    readMessage(it, forUser)
                }
            }
        }
    }

    /**
     * Settles pending messages at startup and returns those left pending. A message stays pending
     * only if it is registered for auto-resend, auto-resend is enabled and it is recent enough;
     * any other pending message is rewritten as FAILED.
     */
    override fun deleteInvalidAndLoadPending(autoResendEnabled: Boolean): MutableList<BaseMessage2> {
        Logger.log(LogCategory.DB, "deleteInvalidAndLoadAllPendingMessages. autoResendEnabled=$autoResendEnabled")
        return runInTransaction<MutableList<BaseMessage2>>(getWritableDatabase()) {
            // load all pending messages.
            val messages = loadAllPendingMessages()

            // messages created before this time are no longer resent automatically.
            val storedTimeThreshold = System.currentTimeMillis() - CacheUtils.getCacheDuration()

            // mark messages that can't be resent automatically as failed.
            for (msg in messages) {
                if (msg.autoResendRegistered) {
                    // With now at 1000000 and a cache duration of 100000, the threshold is 900000:
                    // a registered message created at 950000 stays pending, while one created at
                    // 850000 is failed.
                    if (autoResendEnabled && msg.createdAt >= storedTimeThreshold) {
                        continue
                    } else {
                        // A duplicate is changed instead of the loaded object, and upsert then
                        // removes the pending row with the same request id, so the failed copy
                        // takes its place.
                        BaseMessage2.duplicate(msg)?.let {
                            it.setSendingStatus(MessageStatus.FAILED)
                            it.setAutoResendRegistered(false)
                            upsert(msg.channelUrl, it)
                        }
                    }
                } else {
                    // Pending messages that were never registered for auto-resend are failed with
                    // error code 800180 whatever the flag or their age.
                    BaseMessage2.duplicate(msg)?.let {
                        it.setSendingStatus(MessageStatus.FAILED)
                        it.setErrorCode(800180)
                        upsert(msg.channelUrl, it)
                    }
                }
            }
            // Reloading after the writes returns only messages still pending, which are the ones
            // kept by the continue branch.
            return@runInTransaction loadAllPendingMessages()
        }
    }

    /**
     * An empty list returns false without opening a transaction; otherwise each message goes
     * through upsert, with its pending-copy removal and update fallback, and the result is true.
     */
    override fun upsertAll(channelUrl: String, messages: MutableList<BaseMessage2>): Boolean {
        if (messages.isEmpty()) {
            return false
        }
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::upsertAll() count: ${messages.size}")

        return runInTransaction(getWritableDatabase()) {
            messages.forEach {
                upsert(channelUrl, it)
            }
            return@runInTransaction true
        }
    }

    /**
     * A null status counts every message in the channel; otherwise only rows with that sending
     * status are counted.
     */
    override fun countMessages(channelUrl: String, sendingStatus: MessageStatus?): Int {
        Logger.log(LogCategory.DB, ">> MessageDaoImpl::count(). channelUrl: $channelUrl, sendingStatus: $sendingStatus")

        val whereArgs: Array<String>
        val whereClause: String
        if (sendingStatus == null) {
            whereArgs = arrayOf(channelUrl)
            whereClause = "channel_url = ?"
        } else {
            whereArgs = arrayOf(channelUrl, sendingStatus.value)
            whereClause = "channel_url = ? AND sending_status = ?"
        }
        return count2("sendbird_message_table", whereClause, whereArgs).also {
            Logger.log(LogCategory.DB, ">> MessageDaoImpl::count(). count: $it")
        }
    }
}

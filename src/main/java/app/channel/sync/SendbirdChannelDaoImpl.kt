/*
 * Stores non-open chat channels in the SQLite table sendbird_channel_table, one row per
 * channel_url, holding the whole channel as a serialized blob plus indexed columns. Writes go
 * through upsert2, which inserts and falls back to an update by channel_url. Reads go through
 * readChannel, which rebuilds the channel, restores its synced message range and sets syncedAt
 * from the rowid. Batch operations loop over the single-row methods inside one
 * DatabaseTransactions.runInTransaction call. Two raw-SQL builders treat the key "global" as
 * meaning every custom type: one lists channel URLs and the other clears last-message state older
 * than a purge offset.
 */
package app.channel.sync

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.cache.ChannelContentMapper
import app.cache.ChannelSyncRangeMatcher
import app.cache.ChannelUpdateAction
import app.cache.DatabaseTransactions
import channel.BaseChannel
import channel.FeedChannel
import channel.GroupChannel
import channel.MessageType
import channel.OpenChannel
import app.channel.dispatchToChannel
import app.database.ChannelColumns
import app.database.ChannelDao
import app.database.DatabaseAccessor
import app.log.LogCategory
import app.log.Logger
import app.message.AdminMessage
import app.message.BaseMessage
import app.message.BaseMessage2
import app.message.FileMessage
import app.message.ReplyMessage
import app.message.UserMessage
import com.sendbird.android.user.Member
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.Sender
import com.sendbird.android.user.User
import kotlin.reflect.KClass

internal class SendbirdChannelDaoImpl(
    writer: SQLiteDatabase,
    reader: SQLiteDatabase
) :
    DatabaseAccessor(writer, reader),
    ChannelDao {
    private val tableName = "sendbird_channel_table"

    override fun clear() {
        delete2(tableName, null, null)
    }

    /**
     * Returns (channel_url, custom_type) pairs in the SELECT's column order. An empty list returns
     * at once without querying, so buildSelectSql never gets an empty list; "global" anywhere in
     * the list selects every row.
     */
    override fun loadChannelUrls2(customTypes: List<String>): List<Pair<String, String>> {
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::loadChannelUrls(), customTypes=$customTypes")
        if (customTypes.isEmpty()) return emptyList()

        return DatabaseTransactions.runInTransaction(getReadableDatabase()) {
            val channelUrls = mutableListOf<Pair<String, String>>()
            val querySql = buildSelectSql(customTypes)
            getReadableDatabase().rawQuery(querySql, null).use { cursor ->
                while (cursor.moveToNext()) {
                    channelUrls.add(
                        Pair(
                            cursor.getString(0),
                            cursor.getString(1)
                        )
                    )
                }
            }

            channelUrls
        }
    }

    /**
     * The collection is copied to a list and each element goes through upsert2 in one transaction.
     * The result is false only for empty input, and true even when every element was an
     * OpenChannel that upsert2 skipped.
     */
    override fun upsertAll2(channels: Collection<BaseChannel>): Boolean = run {
        if (channels.isEmpty()) return false
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::upsertAll(). channels: ${channels.size}")
        DatabaseTransactions.runInTransaction(getWritableDatabase()) {
            channels.toList().forEach { upsert2(it) }
            true
        }
    }

    /**
     * Resets every matching row with the single UPDATE that buildResetSql produces; an empty map
     * writes nothing.
     */
    override fun resetLastMessage2(messagePurgeOffset: Map<String, Long>) {
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::resetLastMessage(), messagePurgeOffset=$messagePurgeOffset")
        if (messagePurgeOffset.isEmpty()) return

        DatabaseTransactions.runInTransaction(getWritableDatabase()) {
            val updateSql = buildResetSql(messagePurgeOffset)
            getWritableDatabase().execSQL(updateSql)
        }
    }

    override fun get(channelUrl: String): BaseChannel? {
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::get(), channelUrl=$channelUrl")
        val query = query2(
            tableName,
            ChannelColumns.projection(),
            "channel_url = ?",
            arrayOf(channelUrl),
            null
        )

        // Only the first matching row is read. A null cursor, no row, or a blob that fails to
        // deserialize all give null.
        query?.use {
            if (it.moveToFirst()) return readChannel(it)
        }

        return null
    }

    override fun fetchAll2(): List<BaseChannel> {
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::fetchAll()")
        // Rows whose blob readChannel cannot rebuild are skipped, so the result can be shorter
        // than the row count.
        val list = mutableListOf<BaseChannel>()
        return DatabaseTransactions.runInTransaction(getReadableDatabase()) {
            query2(tableName, ChannelColumns.projection(), null, null, null)?.use { cursor ->
                if (cursor.count > 0) {
                    // A new cursor sits before the first row, where isAfterLast is false, so this
                    // moves it onto row one before the loop.
                    if (!cursor.isAfterLast) cursor.moveToFirst()

                    while (!cursor.isAfterLast) {
                        readChannel(cursor)?.let { list.add(it) }
                        cursor.moveToNext()
                    }
                    return@runInTransaction list
                }
            }

            return@runInTransaction emptyList()
        }
    }

    override fun hasChannel2(channelUrl: String): Boolean {
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::hasChannel(), channelUrl=$channelUrl")
        // A null projection selects all columns, since only the row count matters; a null cursor
        // counts as absent.
        val query = query2(tableName, null, "channel_url = ?", arrayOf(channelUrl), null)
        query?.use {
            return it.count > 0
        }

        return false
    }

    override fun upsert2(channel: BaseChannel): Long {
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::upsert() ${channel.url}")
        // Open channels are never written; 0 is returned so callers see no row.
        if (channel is OpenChannel) return 0L
        val contentValues = channel.toContentValues()
        return try {
            // The insert result becomes the channel's syncedAt, matching the rowid that
            // readChannel reads back later.
            insert(tableName, contentValues).also { channel.syncedAt = it }
        } catch (e: SQLException) {
            // If the insert throws SQLException, the existing row with this channel_url is
            // overwritten with the same values.
            update2(
                tableName,
                contentValues,
                "channel_url = ?",
                arrayOf(channel.url)
            )
            // After an update, the previous syncedAt is kept, or 0 if it was never set.
            channel.syncedAt ?: 0L
        }
    }

    override fun deleteAll2(channelUrls: List<String>): Int {
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::deleteAll(), size=${channelUrls.size}")
        if (channelUrls.isEmpty()) return 0
        var deleteCount = 0
        // Per-URL delete counts are summed inside one transaction, so URLs with no row add 0.
        return DatabaseTransactions.runInTransaction(getWritableDatabase()) {
            for (channelUrl in channelUrls) {
                deleteCount += delete(channelUrl)
            }

            deleteCount
        }
    }

    fun delete(channelUrl: String): Int {
        Logger.log(LogCategory.DB, ">> BaseChannelDaoImpl::delete(), channelUrl=$channelUrl}")
        return delete2(tableName, "channel_url = ?", arrayOf(channelUrl))
    }

    /**
     * For {"global"=500, "news"=900} this builds: has_last_message = CASE WHEN custom_type =
     * 'news' AND last_message_ts <= 900 THEN 0 WHEN last_message_ts <= 500 THEN 0 ELSE
     * has_last_message END, with a matching CASE that sets last_message_ts to created_at / 1000,
     * and WHERE has_last_message = 1 with no custom_type filter.
     */
    private fun buildResetSql(messagePurgeOffset: Map<String, Long>): String = buildString {
        val hasGlobal = messagePurgeOffset.containsKey("global")
        val customTypes = messagePurgeOffset.keys.toMutableList()
        customTypes.remove("global")
        append("UPDATE sendbird_channel_table SET ")
        append("has_last_message = CASE ")
        for (customType in customTypes) {
            val purgeOffset = messagePurgeOffset[customType]
            if (purgeOffset != null) {
                // Single quotes are doubled so a custom type such as b'c becomes the SQL literal
                // 'b''c'; offsets are Long values written in directly.
                append("WHEN custom_type = '${customType.replace("'", "''")}' AND last_message_ts <= $purgeOffset THEN 0 ")
            }
        }
        val globalPurgeOffset = messagePurgeOffset["global"]
        if (globalPurgeOffset != null) {
            // The global test comes after the per-type tests, so a row of any type is still reset
            // when its timestamp is at or below the global offset.
            append("WHEN last_message_ts <= $globalPurgeOffset THEN 0 ")
        }
        // Rows that match no WHEN keep their current value.
        append("ELSE has_last_message END, ")
        append("last_message_ts = CASE ")
        for (customType in customTypes) {
            val purgeOffset = messagePurgeOffset[customType]
            if (purgeOffset != null) {
                append("WHEN custom_type = '${customType.replace("'", "''")}' AND last_message_ts <= $purgeOffset THEN created_at / 1000 ")
            }
        }
        val globalCreatedPurgeOffset = messagePurgeOffset["global"]
        if (globalCreatedPurgeOffset != null) {
            append("WHEN last_message_ts <= $globalCreatedPurgeOffset THEN created_at / 1000 ")
        }
        append("ELSE last_message_ts END ")
        append("WHERE has_last_message = 1 ")
        // Without "global" only the listed types are touched; for {"news"=900} the clause ends AND
        // custom_type IN ('news');.
        if (!hasGlobal) {
            append("AND custom_type IN (")
            append(customTypes.joinToString(separator = ", ") { "'${it.replace("'", "''")}'" })
            append(");")
        }
    }

    /**
     * ["a", "b'c"] yields WHERE custom_type IN ('a', 'b''c'); while ["a", "global"] adds no WHERE
     * and so returns every row.
     */
    private fun buildSelectSql(customTypes: List<String>): String = buildString {
        val hasGlobal: Boolean = customTypes.contains("global")
        val notGlobalCustomTypes: MutableList<String> = customTypes.toMutableList()
        notGlobalCustomTypes.remove("global")
        append("SELECT channel_url, custom_type ")
        append("FROM sendbird_channel_table ")
        if (!hasGlobal && notGlobalCustomTypes.isNotEmpty()) {
            append("WHERE ")
            append("custom_type IN (")
            append(notGlobalCustomTypes.joinToString(separator = ", ") { "'${it.replace("'", "''")}'" })
            append(");")
        }
    }

    fun readChannel(cursor: Cursor): BaseChannel? = run {
        // The cursor must expose serialized_data, synced_range_oldest, synced_range_latest and
        // synced_range_prev_done, or getColumnIndexOrThrow throws.
        val idx = cursor.getColumnIndexOrThrow("serialized_data")
        val data = cursor.getBlob(idx)
        val channelType: KClass<*> = BaseChannel::class
        when (channelType) {
            GroupChannel::class, FeedChannel::class, BaseChannel::class -> {
                // A null from fromBytes makes the whole call return null, so the range and rowid
                // steps are skipped.
                BaseChannel.fromBytes(data)?.apply {
                    val syncedRangeOldest = cursor.getLong(cursor.getColumnIndexOrThrow("synced_range_oldest"))
                    val syncedRangeLatest = cursor.getLong(cursor.getColumnIndexOrThrow("synced_range_latest"))
                    // A range is restored only when both ends are positive; if either is 0 the
                    // channel is given ChannelUpdateAction instead.
                    if (syncedRangeOldest > 0L && syncedRangeLatest > 0L) {
                        val syncedRangePrevDone = cursor.getInt(cursor.getColumnIndexOrThrow("synced_range_prev_done")) == 1
                        dispatchToChannel(this, ChannelSyncRangeMatcher(syncedRangeOldest, syncedRangeLatest, syncedRangePrevDone))
                    } else {
                        dispatchToChannel(this, ChannelUpdateAction)
                    }
                    try {
                        // The rowid becomes syncedAt; an IllegalStateException is logged and
                        // leaves syncedAt unchanged.
                        syncedAt = cursor.getLong(cursor.getColumnIndexOrThrow("rowid"))
                    } catch (e: IllegalStateException) {
                        Logger.error("Failed to get rowId from cursor: ${Log.getStackTraceString(e)}")
                    }
                }
            }

            UserMessage::class, FileMessage::class, AdminMessage::class, BaseMessage2::class -> {
                BaseMessage2.fromBytes(data)
                null
            }
            User::class, Sender::class, Member::class, RestrictedUser::class -> {
                User.fromBytes(data)
                null
            }
            else -> null
        }
    }

    fun BaseChannel.toContentValues() = ContentValues().apply {
        val contentClass: KClass<*> = BaseChannel::class
        when (contentClass) {
            GroupChannel::class, FeedChannel::class, BaseChannel::class -> {
                // Inside apply, this is the ContentValues being built, so the mapper wraps these
                // values and is dispatched against the channel.
                val mapper = ChannelContentMapper(this)
                dispatchToChannel(this@toContentValues, mapper)
                // The full channel bytes are what readChannel deserializes later.
                put("serialized_data", this@toContentValues.toBytes())
                put("channel_type", this@toContentValues.channelType.value)
            }
            UserMessage::class, FileMessage::class, ReplyMessage::class, AdminMessage::class, BaseMessage2::class -> {
                val m = this@toContentValues as BaseMessage2
                put("channel_url", m.channelUrl)
                put("channel_type", m.channelType.value)
                put("message_id", m.messageId)
                put("request_id", m.requestId)
                put("created_at", m.createdAt)
                put("updated_at", m.updatedAt)
                put("sending_status", m.sendingStatus.value)
                put("notification_message_status", m.notificationMessageStatus.value)
                put("custom_type", m.customType)
                put("sender_user_id", m.sender?.userId ?: "")
                put("message_type", when (m) {
                    is UserMessage -> MessageType.USER.value
                    is BaseMessage -> MessageType.FILE.value
                    is AdminMessage -> MessageType.ADMIN.value
                    else -> ""
                })
                put("parent_message_id", m.parentMessageId)
                put("is_reply_to_channel", m.isReplyToChannel)
                put("poll_id", m.poll?.pollId ?: 0L)
                put("serialized_data", m.serializedData)
                put("auto_resend_registered", m.autoResendRegistered)
            }
            User::class, Sender::class, Member::class, RestrictedUser::class -> {
                val u = this@toContentValues as User
                put("user_id", u.userId)
                put("user_nickname", u.nickname)
                put("user_plain_profile_url", u.plainProfileUrl)
                put("user_require_auth", u.requireAuth)
                put("user_updated_at", 0L)
                put("user_hash", u.contentHash())
                put("serialized_data", u.serialize())
            }
        }
    }
}

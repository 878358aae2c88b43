/*
 * Writes User objects into sendbird_user_table through the DatabaseAccessor helpers and reports
 * which users actually changed. Each user becomes a ContentValues row via toContentValues, which
 * also stores the caller's updatedAt and the user's content hash. updateAll rewrites a row only
 * when its stored timestamp is older and its stored hash differs. upsertAll first tries an insert
 * and falls back to that same conditional update when the insert throws. Both batch methods run
 * their loop in one transaction on the writable database, and clear empties the table.
 */
package app.dao

import app.cache.ChannelContentMapper
import app.cache.UserCacheParams
import app.cache.runInTransaction
import app.database.CacheDao
import app.database.DatabaseAccessor
import app.log.LogCategory
import app.log.Logger
import app.message.AdminMessage
import app.message.BaseFileMessage
import app.message.BaseMessage
import app.message.BaseMessage2
import app.message.FileMessage
import app.message.ReplyMessage
import app.message.UserMessage
import channel.BaseChannel
import channel.FeedChannel
import channel.GroupChannel
import channel.MessageType
import channel.dispatchToChannel
import com.sendbird.android.user.Member
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.Sender
import com.sendbird.android.user.User
import android.content.ContentValues
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import kotlin.reflect.KClass

internal class UserDaoImpl(
    writer: SQLiteDatabase,
    reader: SQLiteDatabase
) :
    DatabaseAccessor(writer, reader), CacheDao {
    override fun getTableName(): String {
        return "sendbird_user_table"
    }

    /**
     * Returns the row count from update2 as a Long. A result of 0 means no row had this user_id,
     * the stored row was not older, or it already held the same hash.
     */
    fun updateUser(userCacheParams: UserCacheParams): Long {
        Logger.devFormat(LogCategory.DB, ">> UserDaoImpl::update() userId:[${userCacheParams.user.userId}]")
        val values = userCacheParams.user.toContentValues(userCacheParams.updatedAt)
        // Example: stored user_updated_at 100, new updatedAt 150 and a different hash gives 1 row.
        // A new updatedAt of 100 gives 0 rows, since 100 < 100 is false.
        return super.update2(
            getTableName(),
            values,
            "user_updated_at < ? AND NOT user_hash = ? AND user_id = ?",
            arrayOf(
                userCacheParams.updatedAt.toString(),
                userCacheParams.user.contentHash().toString(),
                userCacheParams.user.userId
            )
        ).toLong()
    }

    /**
     * Applies the same conditional update as updateUser to each entry. It returns, in input order,
     * just the users whose update touched a row.
     */
    override fun updateAll(userCacheParamsList: List<UserCacheParams>): List<User> {
        // An empty input returns at once, without logging or opening a transaction.
        if (userCacheParamsList.isEmpty()) {
            return emptyList()
        }
        Logger.devFormat(LogCategory.DB, ">> UserDaoImpl::updateAll() count: ${userCacheParamsList.size}")
        val updatedUserList = mutableListOf<User>()
        // All updates share one runInTransaction call on the writable database, and the block ends
        // with the collected list.
        return runInTransaction(getWritableDatabase()) {
            for (userCacheParams in userCacheParamsList) {
                val values = userCacheParams.user.toContentValues(userCacheParams.updatedAt)
                val rows = super.update2(
                    getTableName(),
                    values,
                    "user_updated_at < ? AND NOT user_hash = ? AND user_id = ?",
                    arrayOf(
                        userCacheParams.updatedAt.toString(),
                        userCacheParams.user.contentHash().toString(),
                        userCacheParams.user.userId
                    )
                )
                if (rows > 0) {
                    updatedUserList.add(userCacheParams.user)
                }
            }
            updatedUserList
        }
    }

    override fun upsertAll(userCacheParamsList: List<UserCacheParams>): List<User> {
        if (userCacheParamsList.isEmpty()) {
            return emptyList()
        }
        Logger.devFormat(LogCategory.DB, ">> UserDaoImpl::upsertAll() count: ${userCacheParamsList.size}")
        val upsertedUserList = mutableListOf<User>()
        return runInTransaction(getWritableDatabase()) {
            for (userCacheParams in userCacheParamsList) {
                val values = userCacheParams.user.toContentValues(userCacheParams.updatedAt)
                // An insert that throws SQLException is retried through updateUser, so an existing
                // row is replaced only under the newer-and-changed condition.
                var rows = try {
                    super.insert(getTableName(), values)
                } catch (e: SQLException) {
                    updateUser(userCacheParams)
                }
                // A user counts as upserted when the insert result or the fallback update count is
                // positive.
                if (rows > 0) {
                    upsertedUserList.add(userCacheParams.user)
                }
            }
            upsertedUserList
        }
    }

    // clear table
    override fun clear() {
        Logger.devFormat(LogCategory.DB, ">> UserDaoImpl::clear()")
        // No where clause or arguments are passed, so the delete is not restricted to any rows.
        delete2(getTableName(), null, null)
    }

    /**
     * Maps a user to column values. The given updatedAt is stored as user_updated_at and
     * contentHash() as user_hash, the two columns the update filter compares.
     */
    private fun User.toContentValues(updatedAt: Long): ContentValues {
        val values = ContentValues()
        // The branch is chosen by the declared receiver type, not by the runtime class.
        val type: KClass<*> = User::class
        when (type) {
            GroupChannel::class, FeedChannel::class, BaseChannel::class -> {
                val channel = this as BaseChannel
                channel.dispatchToChannel(ChannelContentMapper(values))
                values.put("serialized_data", channel.toBytes())
                values.put("channel_type", channel.channelType.value)
            }

            UserMessage::class, FileMessage::class, ReplyMessage::class, AdminMessage::class, BaseMessage::class -> {
                val message = this as BaseMessage2
                values.put("channel_url", message.channelUrl)
                values.put("channel_type", message.channelType.value)

                values.put("message_id", message.messageId)
                values.put("request_id", message.requestId)
                values.put("created_at", message.createdAt)
                values.put("updated_at", message.updatedAt)
                values.put("sending_status", message.sendingStatus.value)
                values.put("notification_message_status", message.notificationMessageStatus.value)
                values.put("custom_type", message.customType)
                // A message without a sender stores an empty sender_user_id rather than null.
                values.put("sender_user_id", message.sender?.userId.orEmpty())
                // Subclasses other than user, file or admin messages get an empty message_type.
                values.put(
                    "message_type", when (message) {
                        is UserMessage -> MessageType.USER.value
                        is BaseFileMessage -> MessageType.FILE.value
                        is AdminMessage -> MessageType.ADMIN.value
                        else -> ""
                    }
                )
                values.put("parent_message_id", message.parentMessageId)
                values.put("is_reply_to_channel", message.isReplyToChannel)
                // A message without a poll stores 0 as poll_id.
                values.put("poll_id", message.poll?.pollId ?: 0L)

                values.put("serialized_data", message.serialize())
                values.put("auto_resend_registered", message.autoResendRegistered)
            }

            // This branch matches type, so user rows get these columns plus a serialized copy of
            // the user in serialized_data.
            User::class, Sender::class, Member::class, RestrictedUser::class -> {
                values.put("user_id", userId)
                values.put("user_nickname", nickname)
                values.put("user_plain_profile_url", plainProfileUrl)
                values.put("user_require_auth", requireAuth)
                values.put("user_updated_at", updatedAt)
                values.put("user_hash", contentHash())

                values.put("serialized_data", serialize())
            }
        }
        return values
    }
}

package app.message

import app.sendbird.ChatContext
import com.google.gson.JsonObject

/**
 * A change to the replies of one message (MTHD): how many there are now and when the last one
 * came.
 */
class ThreadInfoUpdateEvent(context: ChatContext, json: JsonObject) {
    val channelUrl: String = json.optString("channel_url") ?: ""
    val channelType: String = json.optString("channel_type") ?: ""
    val messageId: Long = json.optLong("parent_message_id") ?: json.optLong("message_id") ?: 0L
    private val threadInfo: JsonObject? = json.get("thread_info")?.takeIf { it.isJsonObject }?.asJsonObject
    val replyCount: Int = threadInfo?.optInt("reply_count") ?: 0
    val lastRepliedAt: Long = threadInfo?.optLong("last_replied_at") ?: 0L
    val updatedAt: Long = threadInfo?.optLong("updated_at") ?: 0L

    override fun toString(): String =
        "ThreadInfoUpdateEvent(channelUrl='$channelUrl', messageId=$messageId, replyCount=$replyCount, lastRepliedAt=$lastRepliedAt, updatedAt=$updatedAt)"
}

/*
 * Copies a group channel's fields into a shared ContentValues and works as a function value when
 * cache rows are written. Booleans are stored as 1 or 0, and the synced-range columns depend on
 * the state of the channel's message chunk.
 */
package app.cache

import android.content.ContentValues
import app.util4.Delays
import channel.GroupChannel

class ChannelContentMapper(private val values: ContentValues) : (GroupChannel) -> Unit? {
    fun writeChannel(element: GroupChannel): Unit? {
        values.put("channel_url", element.url)
        values.put("created_at", element.createdAt)
        
        val lastMessage = element.getVisibleLastMessage()
        values.put("has_last_message", if (lastMessage != null) 1 else 0)
        values.put("is_frozen", if (element.isFrozen) 1 else 0)
        values.put("is_super", if (element.isSuperGroup) 1 else 0)
        values.put("is_broadcast", if (element.isBroadcast) 1 else 0)
        values.put("is_exclusive", if (element.isExclusive) 1 else 0)
        values.put("is_public", if (element.isPublic) 1 else 0)
        values.put("custom_type", element.customType)
        values.put("member_count", element.memberCount)
        values.put("member_state", element.myMemberState.value)
        values.put("channel_name", element.name)
        // The time of the last visible message is used when there is one; otherwise the channel's
        // fallback time is converted to milliseconds.
        val lastMessageTime = if (lastMessage != null) lastMessage.createdAt else Delays.toMillis(element.getFallbackTime())
        values.put("last_message_ts", lastMessageTime)
        // A reset chunk writes zero to all three range columns.
        if (element.isMessageChunkReset) {
            values.put("synced_range_oldest", 0)
            values.put("synced_range_latest", 0)
            values.put("synced_range_prev_done", 0)
            return Unit
        } else {
            val messageChunk = element.getMessageChunk()
            // Returns Unit when a chunk was written and null when there is none, in which case the
            // synced-range entries are left as they were in the map.
            return if (messageChunk != null) {
                values.put("synced_range_oldest", messageChunk.start)
                values.put("synced_range_latest", messageChunk.end)
                values.put("synced_range_prev_done", if (messageChunk.prevSyncDone) 1 else 0)
            } else null
        }
    }

    override fun invoke(element: GroupChannel): Unit? {
        return writeChannel(element)
    }
}

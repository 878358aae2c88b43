/*
 * Wraps a poll vote JSON payload, extracting the poll and message ids while keeping the original
 * object available as rawJson.
 */
package app.poll

import app.util4.getLongOrDefault
import com.google.gson.JsonObject

class PollVoteEvent(val pollId: Long, val messageId: Long, val rawJson: JsonObject) {
    override fun toString(): String = "PollVoteEvent(pollId=$pollId, rawJson=$rawJson)"

    companion object {
        fun fromJson(obj: JsonObject): PollVoteEvent {
            // The defaults differ: a missing poll_id becomes -1, while a missing message_id
            // becomes 0.
            val pollId = obj.getLongOrDefault("poll_id", -1L)
            val messageId = obj.getLongOrDefault("message_id", 0L)
            return PollVoteEvent(pollId, messageId, obj)
        }
    }
}

/*
 * Wraps a raw poll-update payload, reading id (default -1) and message_id (default 0) while
 * keeping the whole JSON for Poll.applyEvent to merge.
 */
package app.poll

import app.util4.getLongOrDefault
import com.google.gson.JsonObject

class PollUpdateEvent(
    val pollId: Long,
    val messageId: Long,
    val rawJson: JsonObject
) {
    override fun toString(): String {
        return "PollUpdateEvent(rawJson=$rawJson)"
    }


    companion object {

        fun fromJson(obj: JsonObject) =
            with(obj) {
                PollUpdateEvent(getLongOrDefault("id", -1L), getLongOrDefault("message_id", 0L), obj)
            }
    }
}

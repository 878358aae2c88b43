/*
 * Holds three message cutoff timestamps for a channel and merges newer values into them. The merge
 * reports whether a public cutoff changed or only the internal purge offset changed. fromJson
 * reads only the offset and deletion times.
 */
package channel

import app.log.Logger
import app.util4.asJsonObjectOrNull
import app.util4.getLongOrDefault
import com.google.gson.JsonElement

data class MessageOffset(
    private var messageOffsetTimestamp: Long = 0L,
    private var messageDeletionTimestamp: Long = 0L,
    private var appConfigMessagePurgeOffset: Long = 0L
) {

    enum class OffsetChange {
        PUBLIC, INTERNAL, NONE
    }


    /**
     * The purge offset and the deletion time only move forward, while the offset time takes any
     * different nonnegative value, even a smaller one. Negative incoming values are ignored. A
     * change to the offset or deletion time outranks a purge-offset change. Example: current (100,
     * 50, 0) merged with (-1, 80, 10) keeps offset 100, sets deletion to 80 and purge to 10, and
     * returns PUBLIC.
     */
    @Synchronized
    fun mergeOffset(newOffset: MessageOffset): OffsetChange {
        Logger.debug("this: $this, new message offset: $newOffset")
        var change = OffsetChange.NONE

        val newMessageOffsetTimestamp = newOffset.messageOffsetTimestamp
        val newMessageDeletionTimestamp = newOffset.messageDeletionTimestamp
        val newAppConfigMessagePurgeOffset = newOffset.appConfigMessagePurgeOffset

        if (appConfigMessagePurgeOffset < newAppConfigMessagePurgeOffset) {
            appConfigMessagePurgeOffset = newAppConfigMessagePurgeOffset
            change = OffsetChange.INTERNAL
        }

        if (newMessageOffsetTimestamp >= 0L && messageOffsetTimestamp != newMessageOffsetTimestamp) {
            messageOffsetTimestamp = newMessageOffsetTimestamp
            change = OffsetChange.PUBLIC
        }

        if (newMessageDeletionTimestamp >= 0L && messageDeletionTimestamp < newMessageDeletionTimestamp) {
            messageDeletionTimestamp = newMessageDeletionTimestamp
            change = OffsetChange.PUBLIC
        }

        return change
    }

    fun getMessageDeletionTimestamp(): Long {
        return this.messageDeletionTimestamp
    }

    fun getMessageOffsetTimestamp(): Long {
        return this.messageOffsetTimestamp
    }

    /**
     * Returns the latest of the three cutoffs; for example, (100, 80, 10) gives 100.
     */
    fun getMaxTimestamp(): Long {
        return Math.max(
            messageOffsetTimestamp,
            Math.max(messageDeletionTimestamp, appConfigMessagePurgeOffset)
        )
    }

    companion object {
        fun fromJson(offsetJsonElement: JsonElement): MessageOffset {
            // Input that is not an object yields all zeros, while keys missing from an object
            // yield -1, which mergeOffset skips. The purge offset always stays 0 here.
            val offsetJson = offsetJsonElement.asJsonObjectOrNull() ?: return MessageOffset()
            return MessageOffset(
                messageOffsetTimestamp = offsetJson.getLongOrDefault("ts_message_offset", -1L),
                messageDeletionTimestamp = offsetJson.getLongOrDefault("message_purge_offset", -1L)
            )
        }
    }
}

package app.channel.sync

import app.cache.UpsertResult
import app.message.BaseMessage2
import channel.GroupChannel

/**
 * Internal listener for cache-side changes that the public channel handlers never see: local
 * message upserts, message offset moves and messages leaving the auto-resend queue.
 */
interface ChannelBatch {
    fun onLocalMessageUpserted(result: UpsertResult) {}

    fun onMessageOffsetUpdated(channel: GroupChannel) {}

    /**
     * A pending message that will not be resent automatically any more.
     */
    fun addChannel(message: BaseMessage2) {}
}

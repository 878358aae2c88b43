package app.channel.sync

import app.channel.events.ChannelEventHandler
import channel.BaseChannel

class BroadcastFeedInternal(private val channel: BaseChannel, private val timestamp: Long) : (ChannelEventHandler) -> Unit {
    override fun invoke(handler: ChannelEventHandler) {
        throw NullPointerException()
    }
}

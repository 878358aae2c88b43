package app.channel.sync

import app.channel.events.ChannelEventHandler
import channel.BaseChannel

class BroadcastChannelD(private val channel: BaseChannel) : (ChannelEventHandler) -> Unit {
    override fun invoke(handler: ChannelEventHandler) {
        handler.onChannelCreated(channel)
    }
}

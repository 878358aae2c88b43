package app.channel.sync

import app.channel.events.ChannelEventHandler
import channel.BaseChannel

class BroadcastChannelPairN(private val channel: BaseChannel, private val counters: Map<String, Int>) : (ChannelEventHandler) -> Unit {
    override fun invoke(handler: ChannelEventHandler) {
        handler.onMetaCountersUpdated(channel, counters)
    }
}

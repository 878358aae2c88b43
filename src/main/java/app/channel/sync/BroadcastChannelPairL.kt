package app.channel.sync

import app.channel.events.ChannelEventHandler
import channel.BaseChannel

class BroadcastChannelPairL(private val channel: BaseChannel, private val counters: Map<String, Int>) : (ChannelEventHandler) -> Unit {
    override fun invoke(handler: ChannelEventHandler) {
        handler.onMetaCountersCreated(channel, counters)
    }
}

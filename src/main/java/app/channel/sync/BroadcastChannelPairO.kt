package app.channel.sync

import app.channel.events.ChannelEventHandler
import channel.BaseChannel

class BroadcastChannelPairO(private val channel: BaseChannel, private val data: Map<String, String>) : (ChannelEventHandler) -> Unit {
    override fun invoke(handler: ChannelEventHandler) {
        handler.onMetaDataCreated(channel, data)
    }
}

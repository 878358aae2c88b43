package app.channel.sync

import app.channel.events.ChannelEventHandler
import channel.BaseChannel

class BroadcastChannelListP(private val channel: BaseChannel, private val keys: List<String>) : (ChannelEventHandler) -> Unit {
    override fun invoke(handler: ChannelEventHandler) {
        handler.onMetaDataDeleted(channel, keys)
    }
}

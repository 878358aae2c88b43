package app.channel.sync

import app.channel.events.ChannelEventHandler
import app.message.BaseMessage2
import channel.BaseChannel

class BroadcastMessageHandle(private val channel: BaseChannel, private val message: BaseMessage2) : (ChannelEventHandler) -> Unit {
    override fun invoke(handler: ChannelEventHandler) {
        handler.onMessageReceived(channel, message)
    }
}

package app.channel.sync

import app.channel.events.GroupChannelEventHandler
import channel.BaseChannel

class BroadcastGroupChannelD(private val channel: BaseChannel) : (GroupChannelEventHandler) -> Unit {
    override fun invoke(handler: GroupChannelEventHandler) {
        handler.onChannelCreated(channel)
    }
}

package app.channel.sync

import app.channel.events.GroupChannelEventHandler
import channel.BaseChannel
import channel.GroupChannel

class BroadcastGroupChannelB(private val channel: BaseChannel) : (GroupChannelEventHandler) -> Unit {
    override fun invoke(handler: GroupChannelEventHandler) {
        handler.onGroupChannelDeleted(channel as GroupChannel)
    }
}

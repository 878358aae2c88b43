package app.channel.sync

import app.channel.events.GroupChannelEventHandler
import channel.BaseChannel
import channel.GroupChannel

class BroadcastGroupChannelC(private val channel: BaseChannel, private val unreadCount: Long) : (GroupChannelEventHandler) -> Unit {
    override fun invoke(handler: GroupChannelEventHandler) {
        handler.onGroupChannelUnreadCountChanged(channel as GroupChannel, unreadCount)
    }
}

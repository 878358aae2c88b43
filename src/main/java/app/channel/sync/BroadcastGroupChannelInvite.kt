package app.channel.sync

import app.channel.events.GroupChannelEventHandler
import channel.GroupChannel

class BroadcastGroupChannelInvite(private val channels: List<GroupChannel>) : (GroupChannelEventHandler) -> Unit {
    override fun invoke(handler: GroupChannelEventHandler) {
        handler.onGroupChannelsListed(channels)
    }
}

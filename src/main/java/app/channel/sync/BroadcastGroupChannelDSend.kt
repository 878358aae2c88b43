package app.channel.sync

import app.channel.events.GroupChannelEventHandler
import app.poll.PollUpdateEvent
import channel.BaseChannel
import channel.GroupChannel

class BroadcastGroupChannelDSend(private val channel: BaseChannel, private val pollEvent: PollUpdateEvent) : (GroupChannelEventHandler) -> Unit {
    override fun invoke(handler: GroupChannelEventHandler) {
        handler.onPollUpdated(channel as GroupChannel, pollEvent)
    }
}

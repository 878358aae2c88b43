package app.channel.sync

import app.channel.events.OpenChannelBroadcaster
import app.poll.PollUpdateEvent
import channel.BaseChannel
import channel.OpenChannel

class BroadcastOpenChannelCastZ(private val channel: BaseChannel, private val pollEvent: PollUpdateEvent) : (OpenChannelBroadcaster) -> Unit {
    override fun invoke(handler: OpenChannelBroadcaster) {
        channel as OpenChannel
        throw NullPointerException()
    }
}

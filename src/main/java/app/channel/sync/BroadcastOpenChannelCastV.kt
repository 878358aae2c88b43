package app.channel.sync

import app.channel.events.OpenChannelBroadcaster
import channel.BaseChannel
import channel.OpenChannel

class BroadcastOpenChannelCastV(private val channel: BaseChannel) : (OpenChannelBroadcaster) -> Unit {
    override fun invoke(handler: OpenChannelBroadcaster) {
        channel as OpenChannel
        throw NullPointerException()
    }
}

package app.channel.sync

import app.channel.events.OpenChannelBroadcaster
import channel.BaseChannel
import channel.OpenChannel

class BroadcastOpenChannelCastX(private val channel: BaseChannel, private val value: Long) : (OpenChannelBroadcaster) -> Unit {
    override fun invoke(handler: OpenChannelBroadcaster) {
        channel as OpenChannel
        throw NullPointerException()
    }
}

package app.channel.sync

import app.channel.events.OpenChannelBroadcaster
import channel.BaseChannel

class BroadcastOpenChannelStubU(private val channel: BaseChannel) : (OpenChannelBroadcaster) -> Unit {
    override fun invoke(handler: OpenChannelBroadcaster) {
        throw NullPointerException()
    }
}

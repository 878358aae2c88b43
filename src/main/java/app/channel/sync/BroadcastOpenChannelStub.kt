package app.channel.sync

import app.channel.events.OpenChannelBroadcaster
import channel.OpenChannel

class BroadcastOpenChannelStub(private val channels: List<OpenChannel>) : (OpenChannelBroadcaster) -> Unit {
    override fun invoke(handler: OpenChannelBroadcaster) {
        throw NullPointerException()
    }
}

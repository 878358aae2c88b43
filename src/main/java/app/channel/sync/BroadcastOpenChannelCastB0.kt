package app.channel.sync

import app.channel.events.OpenChannelBroadcaster
import app.poll.PollVoteEvent
import channel.BaseChannel
import channel.OpenChannel

class BroadcastOpenChannelCastB0(private val channel: BaseChannel, private val pollVote: PollVoteEvent) : (OpenChannelBroadcaster) -> Unit {
    override fun invoke(handler: OpenChannelBroadcaster) {
        channel as OpenChannel
        throw NullPointerException()
    }
}

package app.channel.sync

import app.channel.events.GroupChannelEventHandler
import app.poll.PollVoteEvent
import channel.BaseChannel
import channel.GroupChannel

class BroadcastGroupChannelE(private val channel: BaseChannel, private val pollVote: PollVoteEvent) : (GroupChannelEventHandler) -> Unit {
    override fun invoke(handler: GroupChannelEventHandler) {
        handler.onPollVoted(channel as GroupChannel, pollVote)
    }
}

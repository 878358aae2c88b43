package app.channel.events

import app.poll.PollUpdateEvent
import app.poll.PollVoteEvent
import channel.OpenChannel
import com.sendbird.android.user.User

/**
 * Handler for open channel events. Inherit this class and override its methods to handle
 * individual events.
 */
abstract class OpenChannelBroadcaster : ChannelEventHandler() {

    /**
     * Invoked when a user has entered an [OpenChannel].
     */
    open fun onUserEntered(channel: OpenChannel, user: User) {}

    /**
     * Invoked when a user has exited an [OpenChannel].
     */
    open fun onUserExited(channel: OpenChannel, user: User) {}

    /**
     * Invoked when the participant counts of one or more [OpenChannel]s have changed.
     */
    open fun onChannelParticipantCountChanged(channels: List<OpenChannel>) {}

    /**
     * Invoked when a poll in an [OpenChannel] has been updated.
     */
    internal open fun onPollUpdated(channel: OpenChannel, event: PollUpdateEvent) {}

    /**
     * Invoked when a poll in an [OpenChannel] has been voted on.
     */
    open fun onPollVoted(channel: OpenChannel, event: PollVoteEvent) {}
}

package app.channel.events

import app.poll.PollUpdateEvent
import app.poll.PollVoteEvent
import channel.GroupChannel
import com.sendbird.android.user.User

/**
 * Handler for group channel events. Inherit this class and override its methods to handle individual events.
 */
abstract class GroupChannelEventHandler : ChannelEventHandler() {

    /**
     * Invoked when a [GroupChannel] has been changed.
     *
     * @param channel The channel that has changed.
     */
    open fun onGroupChannelChanged(channel: GroupChannel) {}

    /**
     * Invoked when a [GroupChannel] has been deleted.
     *
     * @param channel The channel that has deleted.
     */
    open fun onGroupChannelDeleted(channel: GroupChannel) {}

    /**
     * Notifies user has joined a group channel.
     *
     * @param groupChannel [GroupChannel] where the user has joined
     */
    open fun onGroupChannelJoined(groupChannel: GroupChannel) {}

    /**
     * Notifies user has left a group channel.
     *
     * @param groupChannel [GroupChannel] where the user has left
     */
    open fun onGroupChannelLeft(groupChannel: GroupChannel) {}

    /**
     * Invoked when a [GroupChannel]'s unread message count has changed.
     *
     * @param groupChannel The channel that has unread messages.
     * @param count The unread message count.
     */
    open fun onGroupChannelUnreadCountChanged(groupChannel: GroupChannel, count: Long) {}

    /**
     * Invoked with a list of group channels.
     *
     * @param groupChannels The listed group channels.
     */
    open fun onGroupChannelsListed(groupChannels: List<Any>) {}

    /**
     * Called when a group channel has been created.
     */
    open fun onGroupChannelCreated(groupChannel: GroupChannel) {}

    /**
     * Invoked when the users in [userIds] have read [channel] up to its latest message.
     */
    open fun onReadStatusUpdated(channel: GroupChannel, userIds: List<String>) {}

    /**
     * Called when a poll has been updated.
     */
    open fun onPollUpdated(channel: GroupChannel, pollUpdateEvent: PollUpdateEvent) {}

    /**
     * Called when a poll vote has been cast or changed.
     */
    open fun onPollVoted(channel: GroupChannel, pollVoteEvent: PollVoteEvent) {}

    /**
     * Invoked when a user has been invited.
     *
     * @param channel The channel of the invitation.
     * @param user    The user who sent the invitation, if known.
     * @param invitee The user who received the invitation.
     */
    open fun onUserInvited(channel: GroupChannel, user: User?, invitee: User) {}

    /**
     * Invoked when a user has entered a channel.
     *
     * @param channel The channel that a user has entered.
     * @param user    The user that has entered the channel.
     */
    open fun onUserEntered(channel: GroupChannel, user: User) {}

    /**
     * Invoked when a user has left the channel.
     *
     * @param channel The channel that a user has left.
     * @param user    The user that has left the channel.
     */
    open fun onUserLeft(channel: GroupChannel, user: User) {}

    /**
     * Invoked when users have joined the channel.
     *
     * @param channel The channel that users have joined.
     * @param userIds The ids of the users.
     */
    open fun onUsersJoined(channel: GroupChannel, userIds: List<*>) {}

    /**
     * Invoked when users have left the channel.
     *
     * @param channel The channel that users have left.
     * @param userIds The ids of the users.
     */
    open fun onUsersLeft(channel: GroupChannel, userIds: List<*>) {}

    /**
     * Invoked when invitations to a channel have been sent.
     *
     * @param channel  The channel of the invitations.
     * @param user     The user who sent the invitations, if known.
     * @param invitees The invited users.
     */
    open fun onInvitationSent(channel: GroupChannel, user: User?, invitees: List<*>) {}
}

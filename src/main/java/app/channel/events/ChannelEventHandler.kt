package app.channel.events

import app.message.BaseMessage2
import app.message.ReactionEvent
import app.message.ThreadInfoUpdateEvent
import channel.BaseChannel
import channel.ChannelType
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.User

/**
 * Base class for channel event handlers. Use the concrete classes ([GroupChannelEventHandler]).
 * Override its methods to handle individual channel events.
 */
sealed class ChannelEventHandler {

    /**
     * Invoked when a message has been sent.
     *
     * @param channel The channel of the message.
     * @param message The sent message.
     */
    open fun onMessageSent(channel: BaseChannel, message: BaseMessage2) {}

    /**
     * Invoked when the current user has received a message.
     *
     * @param channel The channel that has received the message.
     * @param message The received message.
     */
    open fun onMessageReceived(channel: BaseChannel, message: BaseMessage2) {}

    /**
     * Invoked when a message in a channel has been updated.
     *
     * @param channel The channel that has updated the message.
     * @param message The message that has been updated.
     */
    open fun onMessageUpdated(channel: BaseChannel, message: BaseMessage2) {}

    /**
     * Invoked when a message has been deleted from a channel.
     *
     * @param channel The channel the message was deleted from.
     * @param msgId The ID of the deleted message.
     */
    open fun onMessageDeleted(channel: BaseChannel, msgId: Long) {}

    /**
     * Invoked when a user in a channel has seen at least one message.
     *
     * @param channel The channel that has seen at least one message.
     * @param timestamp The Unix timestamp that the last read message was sent.
     */
    open fun onReadReceiptUpdated(channel: BaseChannel, timestamp: Long) {}

    /**
     * Invoked when the channel has been changed.
     *
     * @param channel The channel that has changed.
     */
    open fun onChannelChanged(channel: BaseChannel) {}

    /**
     * Invoked when the channel has been frozen.
     *
     * @param channel The channel that has been frozen.
     */
    open fun onChannelFrozen(channel: BaseChannel) {}

    /**
     * Invoked when the channel has been deleted.
     *
     * @param channelUrl The Channel URL of the channel that has been deleted.
     * @param channelType The type of the channel that has been deleted.
     */
    open fun onChannelDeleted(channelUrl: String, channelType: ChannelType) {}

    /**
     * Invoked when the channel has been hidden or unhidden
     *
     * @param channel The channel that has been hidden or unhidden.
     */
    open fun onChannelHidden(channel: BaseChannel) {}

    /**
     * Invoked when some reactions to a message have been updated.
     *
     * @param channel       The channel that has updated a message.
     * @param reactionEvent The [ReactionEvent] that was updated to the message.
     */
    open fun onReactionUpdated(channel: BaseChannel, reactionEvent: ReactionEvent) {}

    /**
     * Invoked when the thread info of a message in a channel has been updated.
     *
     * @param channel The channel that invoked the event
     * @param threadInfoUpdateEvent The thread info update.
     */
    open fun onThreadInfoUpdated(
        channel: BaseChannel, threadInfoUpdateEvent: ThreadInfoUpdateEvent
    ) {
    }

    /**
     * Invoked when meta data of a specific channel is created.
     *
     * @param channel     The channel that has created meta data.
     * @param metaDataMap A map of the meta data created in the channel.
     */
    open fun onMetaDataCreated(channel: BaseChannel, metaDataMap: Map<*, *>) {}

    /**
     * Invoked when meta data of a specific channel is updated.
     *
     * @param channel     The channel that has updated meta data.
     * @param metaDataMap A map of the meta data updated in the channel.
     */
    open fun onMetaDataUpdated(channel: BaseChannel, metaDataMap: Map<*, *>) {}

    /**
     * Invoked when meta data of a specific channel is deleted.
     *
     * @param channel The channel that has deleted meta data.
     * @param keys    The list of meta data keys that have been deleted from the channel.
     */
    open fun onMetaDataDeleted(channel: BaseChannel, keys: List<*>) {}

    /**
     * Invoked when meta counters of a specific channel are created.
     *
     * @param channel        The channel whose meta counters were created.
     * @param metaCounterMap A map of the meta counters created in the channel.
     */
    open fun onMetaCountersCreated(channel: BaseChannel, metaCounterMap: Map<*, *>) {}

    /**
     * Invoked when meta counters of a specific channel are updated.
     *
     * @param channel        The channel whose meta counters were updated.
     * @param metaCounterMap A map of the meta counters updated in the channel.
     */
    open fun onMetaCountersUpdated(channel: BaseChannel, metaCounterMap: Map<*, *>) {}

    /**
     * Invoked when meta counters of a specific channel is deleted.
     *
     * @param channel The channel that has deleted meta counters.
     * @param keys    The list of meta counters keys that have been deleted from the channel.
     */
    open fun onMetaCountersDeleted(channel: BaseChannel, keys: List<*>) {}

    /**
     * Invoked when a user in a channel has been muted.
     *
     * @param channel The channel that has muted a user.
     * @param user    The muted user.
     */
    open fun onUserMuted(channel: BaseChannel, user: User) {}

    /**
     * Invoked when a user in a channel has been unmuted.
     *
     * @param channel The channel that has unmuted a user.
     * @param user    The unmuted user.
     */
    open fun onUserUnmuted(channel: BaseChannel, user: User) {}

    /**
     * Invoked when a user in a channel has been banned.
     *
     * @param channel        The channel that has banned a user.
     * @param restrictedUser The banned user.
     */
    open fun onUserBanned(channel: BaseChannel, restrictedUser: RestrictedUser) {}

    /**
     * Invoked when a user in a channel has been unbanned.
     *
     * @param channel        The channel that has unbanned a user.
     * @param restrictedUser The unbanned user.
     */
    open fun onUserUnbanned(channel: BaseChannel, restrictedUser: RestrictedUser) {}

    /**
     * Invoked when a channel is created.
     *
     * @param channel The created channel.
     */
    open fun onChannelCreated(channel: BaseChannel) {}
}

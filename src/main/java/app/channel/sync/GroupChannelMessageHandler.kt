package app.channel.sync

import app.inject.MessageAckRequest
import app.log.MessageLogger
import app.message.BaseMessage2
import channel.BaseChannel
import channel.GroupChannel

class GroupChannelMessageHandler(
    private val isUpdate: Boolean,
    private val message: BaseMessage2,
    private val eventHandler: ChatEventHandler,
    private val channel: BaseChannel,
) : (GroupChannel) -> Boolean {
    override fun invoke(groupChannel: GroupChannel): Boolean {
        var shouldMarkAsRead: Boolean
        if (isUpdate) {
            val isVisible = groupChannel.isVisibleMessage(message)
            val shouldNotify = groupChannel.shouldNotifyUser(message)
            shouldMarkAsRead = isVisible || shouldNotify
            if (shouldMarkAsRead) {
                if (isVisible) {
                    groupChannel.updateLastMessage(message)
                }

                if (shouldNotify) {
                    groupChannel.unreadMessageCount = groupChannel.unreadMessageCount + 1
                }

                if (message.isMentioned()) {
                    groupChannel.unreadMentionCount = groupChannel.unreadMentionCount + 1
                }

                groupChannel.setHasBeenUpdated(true)
            }
        } else {
            shouldMarkAsRead = !message.isSilent() || BaseMessage2.belongsTo(message, eventHandler.context.currentUser)
            if (channel is GroupChannel && groupChannel.isEphemeral && shouldMarkAsRead) {
                groupChannel.updateLastMessage(message)
                if(!BaseMessage2.belongsTo(message, eventHandler.context.currentUser)) {
                    groupChannel.unreadMessageCount = groupChannel.unreadMessageCount + 1
                }
                if(message.isMentioned()){
                    groupChannel.unreadMentionCount = groupChannel.unreadMentionCount + 1
                }
            }
        }

        if (message.isForceUpdate() && !shouldMarkAsRead) {
            shouldMarkAsRead = groupChannel.updateLastMessage(message)
        }

        val sender = message.sender
        val member = groupChannel.getMemberById(sender?.userId)
        if(sender != null && member != null) member.updateFromSender(sender)


        MessageLogger.log(message)

        if (shouldMarkAsRead) {
            eventHandler.upsertChannel(channel)
        }

        eventHandler.channelCacheManager.upsertMessagesAndNotify(channel, listOf(message))

        // Super group channels may skip acknowledgements unless they are broadcast channels
        val shouldAck =
            channel !is GroupChannel || !groupChannel.isSuperGroup || groupChannel.isBroadcast || eventHandler.context.cacheConfig?.isSuperChannelAckDisabled() != true

        if (shouldAck && eventHandler.context.currentUser?.userId != sender?.userId) {
            eventHandler.requestQueue.send(
                false, MessageAckRequest(message.channelUrl, message.messageId)
            ) { /* ignore */ }
        }

        return shouldMarkAsRead
    }
}

/*
 * Receive command for system events, parsed into ChannelSyncInfo when constructed.
 */
package app.inject

import app.channel.sync.ChannelSyncEventType
import app.channel.sync.ChannelSyncInfo
import app.sendbird.ChatContext
import chat.command.ReceiveCommand
import command.CommandType

class SystemEventCommand(context: ChatContext, payload: String) :
    ReceiveCommand(sendCommandType = CommandType.SYEV, payload = payload) {

    val channelInfo = ChannelSyncInfo(context, this.json)

    /**
     * Every event type except CHANNEL_DELETED counts as a message-type command.
     */
    override fun isMessageType(): Boolean =
        channelInfo.eventType != ChannelSyncEventType.CHANNEL_DELETED
}

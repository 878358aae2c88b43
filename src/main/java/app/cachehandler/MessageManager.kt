package app.cachehandler

import app.channel.events.FileMessageSendHandler
import app.channel.events.MultipleFilesMessageSendHandler
import app.channel.events.UserMessageSendHandler
import app.message.FileMessage
import app.message.ReplyMessage
import app.message.UserMessage
import channel.BaseChannel
import channel.GroupChannel
import com.sendbird.android.params.UserMessageCreateParams

/**
 * Sends and resends a channel's messages and keeps the pending ones; ChannelMessageSender
 * implements it.
 */
interface MessageManager {
    /** Fails at once when the message already succeeded. */
    fun resend(channel: BaseChannel, userMessage: UserMessage, messageHandler: UserMessageSendHandler?)

    /** Returns the pending message at once; the handler gets the result. */
    fun sendUserMessage(
        channel: BaseChannel,
        params: UserMessageCreateParams,
        messageHandler: UserMessageSendHandler?
    ): UserMessage

    fun resendFileMessage(channel: BaseChannel, fileMessage: FileMessage, messageHandler: FileMessageSendHandler)

    fun resendMultipleFilesMessage(
        channel: GroupChannel,
        multipleFilesMessage: ReplyMessage,
        messageHandler: MultipleFilesMessageSendHandler
    )

    fun loadPendingMessages()
    fun clearPending()
    fun startAutoResender()
    fun stopAutoResender()
}

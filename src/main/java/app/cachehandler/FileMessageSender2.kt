/*
 * Adapts a multiple-files send to the FileMessageSender base by wrapping the handler as
 * Either.Right and passing both callbacks through unchanged. createTask then turns this sender
 * into a FileMessageQueue item that the queue can run later.
 */
package app.cachehandler

import app.channel.events.MultipleFilesMessageSendHandler
import app.message.BaseMessage2
import app.message.ReplyMessage
import app.util4.Either
import channel.BaseChannel
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.params.MultipleFilesMessageCreateParams

internal class FileMessageSender2(
    channel: BaseChannel,
    pendingMessage: ReplyMessage,
    requestId: MultipleFilesMessageSendHandler?,
    onSendMessageSucceeded: (channel: BaseChannel, sendMessage: BaseMessage2, fromFallbackApi: Boolean, handler: Any?) -> Unit,
    onSendMessageFailed: (channel: BaseChannel, pendingMessage: BaseMessage2, exception: SendbirdException, handler: Any?) -> Unit
) : FileMessageSender(
    channel,
    pendingMessage,
    Either.Right(requestId),
    onSendMessageSucceeded,
    onSendMessageFailed
) {
    /**
     * The item points back at this sender, takes only useFallbackApi from params, carries no
     * command, and reports completion through onFileMessageSent.
     */
    fun createTask(params: MultipleFilesMessageCreateParams): FileMessageQueue.SendItem {
        return FileMessageQueue.SendItem(
            sendFileMessageData = this,
            useFallbackApi = params.useFallbackApi,
            command = null,
            handler = this::onFileMessageSent
        )
    }
}

package app.cachehandler

import app.message.BaseMessage2
import channel.BaseChannel
import com.sendbird.android.exception.SendbirdException
import app.channel.events.FileMessageSendHandler
import app.inject.MessageRequestFactory
import app.message.FileMessage
import app.util4.Either
import com.sendbird.android.message.UploadableFileInfo
import com.sendbird.android.params.BaseMessageCreateParams
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams

internal class FileSendTask(
    channel: BaseChannel,
    pendingMessage: FileMessage,
    val uploadableFileInfo: UploadableFileInfo,
    event: FileMessageSendHandler?,
    onSendMessageSucceeded: (channel: BaseChannel, sendMessage: BaseMessage2, fromFallbackApi: Boolean, handler: Any?) -> Unit,
    onSendMessageFailed: (channel: BaseChannel, pendingMessage: BaseMessage2, exception: SendbirdException, handler: Any?) -> Unit,
) : FileMessageSender(
    channel,
    pendingMessage,
    Either.Left(event),
    onSendMessageSucceeded,
    onSendMessageFailed
) {

    /**
     * The command is built here, so unless buildFileMessageParams yields null, the item is ready
     * as soon as it reaches the queue head. Its handler is this task's onFileMessageSent.
     */
    fun createSendItem(params: FileMessageCreateParams): FileMessageQueue.SendItem {
        return FileMessageQueue.SendItem(
            sendFileMessageData = this,
            useFallbackApi = params.useFallbackApi,
            command = MessageRequestFactory.buildFileMessageParams(this, params),
            handler = this::onFileMessageSent,
        )
    }
}

/**
 * Whether params ask for the send to go through the fallback API. Only user message params carry
 * the flag (their member wins over this); the file params classes have none, so their sends never
 * ask for it.
 */
internal val BaseMessageCreateParams.useFallbackApi: Boolean
    get() = (this as? UserMessageCreateParams)?.useFallbackApi ?: false

/*
 * Sends the result of a pending file or reply message send to the success or failure callback,
 * along with a handler for that kind of message. onFileMessageSent takes the outcome and casts a
 * Success value to the sent message and a Failure value to a SendbirdException. The handler comes
 * from the Either by message kind: left for a FileMessage, right for a ReplyMessage, and null for
 * any other message.
 */
package app.cachehandler

import app.log.Logger
import app.message.BaseMessage2
import app.message.FileMessage
import app.message.ReplyMessage
import app.util4.ConnectRequest
import app.util4.Either
import channel.BaseChannel
import com.sendbird.android.exception.SendbirdException

abstract class FileMessageSender(
    val channel: BaseChannel,
    val pendingMessage: BaseMessage2,
    private val handler: Either<*, *>,
    private val onSendMessageSucceeded: (channel: BaseChannel, sendMessage: BaseMessage2, fromFallbackApi: Boolean, handler: Any?) -> Unit,
    private val onSendMessageFailed: (channel: BaseChannel, pendingMessage: BaseMessage2, exception: SendbirdException, handler: Any?) -> Unit
) {

    fun onFileMessageSent(result: ConnectRequest, fromFallbackApi: Boolean) {
        Logger.e("onFileMessageSent(result: $result, fromFallbackApi: $fromFallbackApi)")
        when (result){
            is ConnectRequest.Success -> {
                // The cast throws if the success value is not a BaseMessage2.
                val sendMessage = result.value as BaseMessage2
                var messageHandler: Any? = null
                when (pendingMessage) {
                    is FileMessage -> {
                        messageHandler = handler.left
                    }
                    is ReplyMessage -> {
                        messageHandler = handler.right
                    }
                }
                onSendMessageSucceeded(channel, sendMessage, fromFallbackApi, messageHandler)
            }
            is ConnectRequest.Failure -> {
                val exception = result.value as SendbirdException
                var messageHandler: Any? = null
                when(pendingMessage){
                    is FileMessage -> {
                        messageHandler = handler.left
                    }
                    is ReplyMessage -> {
                        messageHandler = handler.right
                    }
                }
                // Unlike the success path, the failure callback gets the original pending message.
                onSendMessageFailed(channel, pendingMessage, exception, messageHandler)
            }
        }
    }

}

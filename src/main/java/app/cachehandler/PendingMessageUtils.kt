/*
 * Helpers around pending messages: checking a connect result for failure, building a failed or
 * canceled message from one that could not be sent, and creating a user message from create
 * params.
 */
package app.cachehandler

import app.channel.sync.ChatEventHandler
import app.log.Logger
import app.message.BaseMessage
import app.message.BaseMessage2
import app.message.FileMessage
import app.message.MessageFactory
import app.message.MessageStatus
import app.message.ReplyMessage
import app.message.UserMessage
import app.sendbird.ChatContext
import app.util4.ConnectRequest
import channel.BaseChannel
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.params.UserMessageCreateParams

internal fun isFailureResult(result: ConnectRequest): Boolean = checkFailure(result)

private fun checkFailure(result: ConnectRequest): Boolean {
    return result is ConnectRequest.Failure
}

/**
 * A UserMessage goes through BaseMessage2.duplicate and a safe cast that yields null on mismatch,
 * a FileMessage or ReplyMessage goes through copy(), and any other type is logged and yields null.
 */
internal fun markFailed(pendingMessage: BaseMessage2, e: SendbirdException): BaseMessage2? {
    val failedMessage = when {
        pendingMessage is UserMessage -> {
            BaseMessage2.duplicate(pendingMessage) as? UserMessage
        }
        pendingMessage is FileMessage -> {
            pendingMessage.copy()
        }
        pendingMessage is ReplyMessage -> {
            pendingMessage.copy()
        }
        else -> {
            Logger.warn("Creating failed message for unsendable message from SDK: ${pendingMessage.javaClass.simpleName}")
            null
        }
    }
    failedMessage?.run {
        setSendingStatus(
            if (this is BaseMessage) {
                // Only a BaseMessage result can become CANCELED, for error code 800240; every
                // other case is FAILED, and the error code is stored either way.
                when (e.code) {
                    800240 -> MessageStatus.CANCELED
                    else -> MessageStatus.FAILED
                }
            } else {
                MessageStatus.FAILED
            }
        )
        setErrorCode(e.code)
    }
    return failedMessage
}

internal fun createUserMessage(context : ChatContext, channelManager: ChatEventHandler, channel: BaseChannel, params: UserMessageCreateParams) =
    MessageFactory.run { params.createUserMessage(context, channelManager, channel) }

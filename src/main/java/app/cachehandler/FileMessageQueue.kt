/*
 * Sends file messages for each channel one at a time and in enqueue order, even when their uploads
 * finish out of order. enqueue appends a SendItem to the channel's queue and calls
 * sendNextInQueue. That method sends the head only once its command is set, and a head without a
 * command holds back the whole channel. sendCommand posts the command through the request queue,
 * with an optional fallback API call. On the response it builds the message, updates the current
 * user, the channel member and the last message, upserts the cache and calls the item's handler.
 * When a send completes, the channel's sending flag is cleared and sendNextInQueue runs again. The
 * queue map and the flag map are shared state keyed by channel object. sendNextInQueue holds the
 * instance lock, and each queue is also locked around its own changes.
 */
package app.cachehandler

import api.dispatch.ResponseCallback
import channel.BaseChannel
import channel.FeedChannel
import channel.GroupChannel
import app.channel.dispatchToChannel
import app.channel.sync.ChatEventHandler
import app.inject.BaseMessageCommand
import app.inject.MessageRequestFactory
import app.inject.FileMessage
import app.log.Logger
import app.message.BaseMessage2
import app.message.MessageFactory
import app.message.MessageStatus
import app.sendbird.ChatContext
import app.util4.ConnectRequest
import app.util4.Response2
import chat.command.ReceiveCommand
import chat.command.SendState
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdMalformedDataException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ConcurrentMap

internal class FileMessageQueue(
    private val context: ChatContext,
    private val channelManager: ChatEventHandler,
) {

    /**
     * One FIFO per channel; items leave it only when sendNextInQueue takes the head or remove is
     * called.
     */
    private val channelQueues: ConcurrentMap<BaseChannel, ConcurrentLinkedQueue<SendItem>> = ConcurrentHashMap()

    /**
     * True while a command for that channel is in flight; reset when its handler runs or when the
     * head is not ready yet.
     */
    private var sendingChannels: ConcurrentMap<BaseChannel, Boolean> = ConcurrentHashMap()

    private fun sendCommand(
        channel: BaseChannel,
        command: FileMessage,
        item: SendItem,
        handler: (ConnectRequest, Boolean) -> Unit,
    ) {
        // The fallback runs executeCommand; open channels pass true for useGroupUrlOnly, and items
        // that don't ask for the fallback get none.
        val commandFallbackCall = if (item.useFallbackApi) {
            val useGroupUrlOnly = item.sendFileMessageData.channel.isOpenChannel
            SendState { executeCommand(command, useGroupUrlOnly) }
        } else {
            null
        }
        // Assigned even when null, so a command never keeps a fallback from an earlier send.
        command.fallback = commandFallbackCall

        channelManager.requestQueue.send(
            true,
            command,
            object : ResponseCallback {
                override fun onResult(result: Response2<*>) {
                    when (result) {
                        is Response2.Success -> {
                            val response = result.value
                            // A response that isn't a message command is reported to the handler
                            // as a malformed-data failure, with fromFallbackApi false.
                            if (response !is BaseMessageCommand) {
                                val e = SendbirdMalformedDataException(
                                    "Failed to parse response in sendMessage(). sendCommand=${command.data}, received=${result.value}"
                                )
                                Logger.error(e.message)
                                val request = Response2.Failure(e)
                                val isFromFallbackApi = false
                                Logger.debug("send command result: $request, fromFallbackApi: $isFromFallbackApi")
                                handler(ConnectRequest.Failure(request.exception), isFromFallbackApi)
                                return
                            }

                            try {
                                Logger.debug("handleNewMessageSent(command: $response, channel: ${channel.summarizedToString()})")
                                // A result that isn't a BaseMessage2 is thrown and caught below,
                                // so the handler still gets a Failure.
                                val message = MessageFactory.createFromCommand(channelManager.context, channelManager, response)
                                if (message !is BaseMessage2) {
                                    val e = SendbirdMalformedDataException(
                                        "Failed to create BaseMessage in handleNewMessageResponse() with command [${response.payload}]"
                                    )
                                    Logger.error(e.message)
                                    throw e
                                }
                                val currentUser = channelManager.context.currentUser
                                // When the sent message belongs to the current user, the current
                                // user is refreshed from the sender data the server returned.
                                if (BaseMessage2.belongsTo(message, currentUser)) {
                                    val sender = message.sender
                                    if (sender != null && currentUser != null) {
                                        currentUser.update(sender)
                                    }
                                }
                                // Only group and feed channels get member and last-message
                                // updates; other channel types go straight to the handler.
                                if (channel is GroupChannel || channel is FeedChannel) {
                                    val isUpdated = dispatchToChannel(channel) { groupChannel ->
                                        val sender = message.sender
                                        val member = groupChannel.getMemberById(sender?.userId)
                                        if (sender != null && member != null) {
                                            member.updateFromSender(sender)
                                        }
                                        // False when the last message is restricted and this
                                        // message may not update it; updateLastMessage is then
                                        // skipped by short-circuit. Otherwise it is whatever
                                        // updateLastMessage returns. Example: restricted with
                                        // canUpdateLastMessage false gives false, and only the
                                        // cache upsert below still happens.
                                        val updated = !(groupChannel.isLastMessageRestricted && !groupChannel.canUpdateLastMessage(message) ||
                                            !groupChannel.updateLastMessage(message))
                                        if (updated) {
                                            channelManager.refreshChannel(channel)
                                        }
                                        channelManager.channelCacheManager.upsertMessagesAndNotify(channel, listOf(message))
                                        updated
                                    }
                                    // A null from dispatchToChannel counts as not updated, so no
                                    // change is broadcast.
                                    if (isUpdated ?: false) {
                                        channelManager.broadcast { onChannelChanged(channel) }
                                    }
                                }
                                val request = Response2.Success(message)
                                // The cast assumes the response is a ReceiveCommand, which carries
                                // whether it came from the fallback API.
                                val isFromFallbackApi = (result.value as ReceiveCommand).isFromFallbackApi
                                Logger.debug("send command result: $request, fromFallbackApi: $isFromFallbackApi")
                                // The status is set to SUCCEEDED before the handler sees the
                                // message.
                                request.value.setSendingStatus(MessageStatus.SUCCEEDED)
                                handler(ConnectRequest.Success(request.value), isFromFallbackApi)
                            } catch (e: SendbirdException) {
                                val request = Response2.Failure(e)
                                val isFromFallbackApi = (result.value as ReceiveCommand).isFromFallbackApi
                                Logger.debug("send command result: $request, fromFallbackApi: $isFromFallbackApi")
                                handler(ConnectRequest.Failure(request.exception), isFromFallbackApi)
                            }
                        }
                        is Response2.Failure -> {
                            // A transport failure passes its exception and fallback flag straight
                            // to the handler.
                            val request = result.exception
                            val isFromFallbackApi = result.fromFallbackApi
                            Logger.debug("send command result: $result, fromFallbackApi: $isFromFallbackApi")
                            if (result is Response2.Success) {
                                (result.value as BaseMessage2).setSendingStatus(MessageStatus.SUCCEEDED)
                                handler(ConnectRequest.Success(result.value), isFromFallbackApi)
                            } else {
                                handler(ConnectRequest.Failure(request), isFromFallbackApi)
                            }
                        }
                    }
                }
            }
        )
    }

    private fun executeCommand(command: FileMessage, useGroupUrlOnly: Boolean): ReceiveCommand {
        // Builds file params with the current user's id and sends them synchronously; this runs
        // only as the fallback built in sendCommand.
        val params = command.toFileParams(useGroupUrlOnly, context.userId)
        return MessageRequestFactory.sendRequest(context, params)
    }

    /**
     * A pending file send. command stays null until the message is ready to send, and
     * sendNextInQueue waits for it. equals and hashCode cover all four fields, so remove matches
     * an equal item and not only the same instance.
     */
    class SendItem(
        val sendFileMessageData: FileMessageSender,
        val useFallbackApi: Boolean,
        var command: FileMessage?,
        val handler: (ConnectRequest, Boolean) -> Unit,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SendItem) {
                return false
            }
            if (sendFileMessageData != other.sendFileMessageData) {
                return false
            }
            if (useFallbackApi != other.useFallbackApi) {
                return false
            }
            if (command != other.command) {
                return false
            }
            if (handler != other.handler) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = sendFileMessageData.hashCode()
            result = 31 * result + (if (useFallbackApi) 1 else 0)
            result = 31 * result + (command?.hashCode() ?: 0)
            result = 31 * result + handler.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(requestId=${sendFileMessageData.pendingMessage.requestId}, useFallbackApi=$useFallbackApi, command=$command)"
        }
    }

    fun enqueue(
        channel: BaseChannel,
        item: SendItem,
    ) {
        Logger.debug("enqueue(channelUrl: ${channel.url}, item: $item)")

        // Kotlin's getOrPut on a ConcurrentMap uses putIfAbsent, so callers racing for a new
        // channel end up with the same queue.
        val queue = channelQueues.getOrPut(channel) { ConcurrentLinkedQueue<SendItem>() }
        synchronized(queue) {
            queue.add(item)
        }

        // If the new item or an earlier head has no command yet, nothing is sent now; a later
        // sendNextInQueue call is needed once the command is set.
        sendNextInQueue(channel)
    }

    fun remove(
        channel: BaseChannel,
        item: SendItem,
    ) {
        Logger.debug("remove(channelUrl: ${channel.url}, item: $item)")
        // Removing from a channel that has no queue does nothing.
        val queue = channelQueues[channel]
        if (queue != null) {
            synchronized(queue) {
                queue.remove(item)
            }
        }
    }

    @Synchronized
    fun sendNextInQueue(channel: BaseChannel) {
        // Keeps at most one file message in flight per channel; the completion callback below
        // clears the flag and carries on the chain.
        val isSending = sendingChannels[channel]
        if (isSending == true) {
            Logger.debug("sendFileMessageWithOrder: return early because it's already sending")
            return
        }
        sendingChannels[channel] = true

        val queue = channelQueues[channel] ?: run {
            Logger.debug("sendFileMessageWithOrder: return early because the queue for the corresponding channel URL does not exist")
            return
        }

        val item = synchronized(queue) {
            val peeked = queue.peek()
            Logger.debug("sendFileMessageWithOrder: peeked: $peeked, ${peeked?.let { "reqId=${it.sendFileMessageData.pendingMessage.requestId}, Ready=${it.command != null}" }}")

            // A head that is not ready blocks the channel even when later items are ready.
            // Example: A uploading and B ready means nothing is sent until A gets its command and
            // sendNextInQueue runs again. The flag is reset so that call can proceed.
            if (peeked?.command == null) {
                Logger.debug("sendFileMessageWithOrder: command is null. waiting for upload to complete. $peeked")
                sendingChannels[channel] = false
                return
            }

            // The item is taken off the queue before sending, so a failed send is reported to its
            // handler and not retried here.
            queue.remove(peeked)
            peeked
        }

        val command = item.command ?: return
        // In the completion path the item's handler runs first, then the flag is cleared and the
        // next item is sent, which keeps the per-channel order.
        sendCommand(channel, command, item) { sentMessage, fromFallbackApi ->
            Logger.debug("sendFileMessageWithOrder: onSent $sentMessage, fromApi=$fromFallbackApi")
            item.handler(sentMessage, fromFallbackApi)
            sendingChannels[channel] = false
            sendNextInQueue(channel)
        }
    }
}

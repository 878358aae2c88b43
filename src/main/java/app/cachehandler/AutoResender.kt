/*
 * Resends messages that are still PENDING one at a time, oldest first, on a single-thread executor
 * and only while connected. registerMessage marks a message resendable, writes it to the cache and
 * queues it. onConnected and each new registration submit a task. The task resends the head of the
 * queue. A success or a failure that can't be auto-resent removes the head and submits the next
 * task. An auto-resendable failure leaves the head in place and ends the chain until the next
 * scheduleResend. onDisconnected and clearAll cancel the submitted tasks, and the @Synchronized
 * methods guard the futures list.
 */
package app.cachehandler

import channel.BaseChannel
import app.channel.sync.ChatEventHandler
import app.log.LogCategory
import app.log.Logger
import app.message.BaseMessage2
import app.message.MessageStatus
import app.util4.ExecutorFactory
import app.util4.TaskRunner
import app.utils.DeletedChannelCodes
import com.sendbird.android.exception.SendbirdException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicReference

class AutoResender(
    private val channelManager: ChatEventHandler,
) {

    /**
     * FIFO of messages waiting to be resent, and the head is the one being tried. The head is only
     * removed once its outcome is known, so send order is kept.
     */
    private val pendingQueue = LinkedBlockingQueue<BaseMessage2>()

    private val resendFutures = mutableListOf<Future<*>>()

    /**
     * A single thread means at most one resendHeadTask runs at a time, so the head is never resent
     * by two tasks at once.
     */
    private val executor = ExecutorFactory.instance.newSingleThreadExecutor2(tag = "at-res")

    /**
     * Read from the executor thread without the instance lock, which is why it is atomic.
     */
    private val online = AtomicReference(false)

    @Synchronized
    fun clearAll() {
        Logger.log(LogCategory.AUTO_RESENDER, "clearAll")

        // cancel(true) also interrupts a resend that is already running.
        resendFutures.forEach { it.cancel(true) }
        resendFutures.clear()

        // The snapshot is filtered and broadcast before the queue is cleared, so every message
        // that was pending still reaches addChannel.
        val filtered = channelManager.channelCacheManager.filterChannels(pendingQueue.toList())
        channelManager.broadcastInternal {
            filtered.forEach { pC -> addChannel(pC.upsertedMessage) }
        }

        pendingQueue.clear()
    }

    fun loadPendingMessages() {
        val allPendingMessages = channelManager.channelCacheManager.getAllChannels()
        pendingQueue.addAll(allPendingMessages)
    }

    @Synchronized
    fun onConnected() {
        Logger.log(LogCategory.AUTO_RESENDER, "onConnected")
        online.set(true)
        // Starts the chain from whatever is at the head now, including messages added while
        // offline.
        scheduleResend()
    }

    @Synchronized
    fun onDisconnected() {
        Logger.log(LogCategory.AUTO_RESENDER, "onDisconnected")
        // Clearing the flag first makes any task that starts after this point return without
        // sending.
        online.set(false)
        resendFutures.forEach { it.cancel(true) }
        resendFutures.clear()
    }

    fun registerMessage(channel: BaseChannel, message: BaseMessage2) {
        if (message.sendingStatus == MessageStatus.PENDING) {
            // Linear scan, so registering the same requestId twice is a no-op: the second call
            // returns before the cache upsert or enqueue.
            for (item in pendingQueue) { // skip if a message with the same requestId is already queued
                if (item.requestId == message.requestId) return
            }
            message.setResendable(true)
            message.setSendingStatus(MessageStatus.PENDING)
            channelManager.channelCacheManager.upsertMessagesAndNotify(channel, listOf(message))
            Logger.log(LogCategory.AUTO_RESENDER, "register new message")
            pendingQueue.add(message)
            // While offline the message just waits in the queue until onConnected schedules it.
            if (online.get()) scheduleResend()
        }
    }

    @Synchronized
    fun scheduleResend() {
        Logger.log(LogCategory.AUTO_RESENDER, "resendHeadAndRepeat called [queue : ${pendingQueue.size}]")

        val future = TaskRunner.submit(executor) { resendHeadTask() }

        if (future != null) resendFutures.add(future)
    }

    private fun resendHeadTask() {
        // peek rather than poll, so an auto-resendable failure keeps the message at the front for
        // the next attempt.
        val head = pendingQueue.peek()
        if (head == null || !online.get()) return

        val result = resendMessage(head)
        Logger.log(LogCategory.AUTO_RESENDER, "auto resend result : $result")
        when(result) {
            is ResendResult.Succeeded -> {
                pendingQueue.poll()
                scheduleResend()
            }
            is ResendResult.AutoResendableFailed -> { /* do nothing */ }
            is ResendResult.NonAutoResendableFailed -> {
                pendingQueue.poll()
                // A deleted channel drops that channel from the cache and removes every other
                // queued message with the same channelUrl, so they are not each tried and failed.
                if (result.isChannelDeleted) { // clear messages of deleted channel
                    channelManager.channelCacheManager.deleteChannel(head.channelUrl)
                    pendingQueue.removeAll { it.channelUrl == head.channelUrl }
                }
                scheduleResend()
            }
        }
    }

    sealed class ResendResult {

        class Succeeded(private val message: BaseMessage2) : ResendResult() {
            override fun toString(): String {
                return "Succeeded(message=${message.summarizedToString()})"
            }
        }

        class AutoResendableFailed(private val message: BaseMessage2, private val e: SendbirdException) : ResendResult() {
            override fun toString(): String {
                return "AutoResendableFailed(message=${message.summarizedToString()}, e=$e)"
            }
        }

        class NonAutoResendableFailed(private val message: BaseMessage2?, private val e: SendbirdException) : ResendResult() {
            /**
             * True when the exception's code is one of DeletedChannelCodes.
             */
            val isChannelDeleted: Boolean
                get() = DeletedChannelCodes.contains(e.code)

            override fun toString(): String {
                return "NonAutoResendableFailed(message=${message?.summarizedToString()}, channelDeleted=$isChannelDeleted, e=$e)"
            }
        }
    }

    private fun resendMessage(message: BaseMessage2): ResendResult {
        // A channel that can't be loaded counts as non-auto-resendable, so the head is dropped
        // rather than retried forever.
        val channel = try {
            channelManager.getChannelWithDefault(
                message.channelType, true, message.channelUrl, true
            )
        } catch (e: SendbirdException) {
            Logger.debug("Channel is not available when auto-resending ($e)")
            return ResendResult.NonAutoResendableFailed(message, e)
        }
        // Blocks the executor thread until the send finishes and yields the resulting message
        // and/or an exception.
        val (resendResultMessage, e) = channel.sendMessageSync(message)
        val status = resendResultMessage?.sendingStatus.toString()
        Logger.log(
            LogCategory.AUTO_RESENDER, "resend result status:$status, e:$e"
        )
        // Message and no error gives Succeeded; message and error splits on isAutoResendable; no
        // message gives NonAutoResendableFailed, and e!! assumes the pair then carries an
        // exception.
        return if (resendResultMessage != null) {
            if (e == null) {
                ResendResult.Succeeded(resendResultMessage)
            } else {
                if (resendResultMessage.isAutoResendable) {
                    ResendResult.AutoResendableFailed(resendResultMessage, e)
                } else {
                    ResendResult.NonAutoResendableFailed(resendResultMessage, e)
                }
            }
        } else {
            ResendResult.NonAutoResendableFailed(null, e!!)
        }
    }
}

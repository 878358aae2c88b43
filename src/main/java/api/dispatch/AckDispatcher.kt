/*
 * Tracks sent commands until the server acks them, then hands each result to the command's
 * callback. register stores a PendingAck keyed by request id, and building one starts its timeout
 * timer. Acks, request errors, cancelAll, socket disconnects and the timer each remove entries
 * from pendingAcks and then complete them with a success or a failure. Because each path removes
 * before completing, only the path whose remove returns the entry calls the handler.
 */
package api.dispatch

import app.SessionConfig
import app.util4.DurationUtils
import app.util4.ReconnectTask
import app.util4.Response2
import chat.command.ReceiveCommand
import chat.command.SendCommand
import com.sendbird.android.exception.SendbirdAckTimeoutException
import com.sendbird.android.exception.SendbirdException
import java.util.concurrent.ConcurrentHashMap
import log.AppLog

// Requests waiting for an ack, keyed by request id.
internal class AckDispatcher(val context: SessionConfig) {
    /**
     * A concurrent map, because the timeout path removes entries from off the main thread, while
     * other calls use it too.
     */
    private val pendingAcks = ConcurrentHashMap<String, PendingAck>()

    // Compares the ids numerically; false when either one is not a number.
    private fun isRequestIdBefore(requestId: String, command: ReceiveCommand): Boolean {
        (command.requestId ?: command.requestIdInPayload).toLongOrNull()?.let {
            val current = requestId.toLongOrNull()
            if (current != null && current < it) {
                return true
            }
        }

        return false
    }

    private fun failPendingRequest(
        requestIdInPayload: String, failureReason: (PendingAck) -> String
    ) : Boolean {
        // Returns false when the entry is already gone, for example when its timeout or an ack
        // removed it first.
        pendingAcks.remove(requestIdInPayload)?.let {
            val cause = SendbirdAckTimeoutException(failureReason(it))
            it.complete(Response2.Failure(cause))
            return true
        }
        return false
    }

    /**
     * If the request id of the command is empty, adds it to the payload.
     */
    private fun completePendingRequest(
        requestIdInPayload: String,
        command: ReceiveCommand
    ) : Boolean {
        pendingAcks.remove(requestIdInPayload)?.let {
            // This runs before the handler gets the command, so the handler sees the payload after
            // any change addRequestIdToPayload makes.
            if (command.requestId.isNullOrEmpty()) {
                command.addRequestIdToPayload()
            }
            it.complete(Response2.Success(command))
            return true
        }
        return false
    }

    private fun dispatchBatchedAck(command: ReceiveCommand, requestIdInPayload: String) {
        if (!command.commandType.isBatchedAck()) return // not a command completing batched requests

        AppLog.devDefault(">> AckDispatcher::dispatchBatchedAck($requestIdInPayload), command: ${command.commandType}")
        // Keys are copied before the loop, which itself removes entries. For example, with pending
        // 3, 5 and 9 and an ack of 7, entries 3 and 5 complete with this same command.
        pendingAcks.map { it.key }.filter { isRequestIdBefore(it, command) }.forEach {
            completePendingRequest(it, command)
        }
    }

    fun onAckReceived(command: ReceiveCommand): Boolean {
        AppLog.devDefault(">> AckDispatcher::ackReceived(${command.requestId}), in payload: ${command.requestIdInPayload}")
        // A null requestId falls back to the payload id only for ack-required types with a
        // non-empty id; otherwise nothing is completed, not even batched entries.
        val requestIdInPayload = command.requestId ?: if (command.commandType.isAckRequired() && command.requestIdInPayload.isNotEmpty()) {
            command.requestIdInPayload
        } else return false

        val result = completePendingRequest(
            requestIdInPayload = requestIdInPayload,
            command
        )
        dispatchBatchedAck(
            command = command,
            requestIdInPayload
        )
        // Reports only the exact-id match, not entries completed as batched.
        return result
    }

    fun register(command: SendCommand, responseHandler: ResponseCallback) {
        AppLog.devDefault(">> AckDispatcher::add(${command.requestId})")
        // The fourth argument, isCancelOnSocketDisconnection, decides whether onSocketDisconnected
        // fails this entry.
        pendingAcks[command.requestId] =
            PendingAck(command.requestId, responseHandler, command.getPayload(), command.isCancelOnSocketDisconnection)
    }

    // fail all immediately
    fun cancelAll() {
        AppLog.devDefault(">> AckDispatcher::cancelAll")
        // Takes a snapshot and clears the map before any handler runs, so handlers see an empty
        // map.
        pendingAcks.values.toList().also {
            pendingAcks.clear()
        }.forEach {
            val cause = SendbirdAckTimeoutException("Request[${it.rawRequest}] was interrupted before receiving ack from the server. Maybe the connection was closed.")
            it.complete(Response2.Failure(cause))
        }
    }

    fun onRequestError(requestId: String, e: SendbirdException) {
        AppLog.devDefault(">> AckDispatcher::error($requestId)")
        // An unknown or already completed id is ignored.
        pendingAcks.remove(requestId)?.complete(Response2.Failure(e))
    }

    fun onSocketDisconnected() {
        AppLog.devDefault(">> AckDispatcher::socketDisconnected")
        // Only entries built with the batched flag fail here; the rest wait for an ack or their
        // timeout.
        pendingAcks.values.toList().filter {
            it.isBatched
        }.forEach {
            failPendingRequest(
                requestIdInPayload = it.requestId
            ) { pending ->
                "Request[${pending.rawRequest}] was interrupted before receiving ack from the server. Maybe the connection was closed."
            }
        }
    }

    /**
     * An inner class, so it can read context and remove itself from pendingAcks.
     */
    private inner class PendingAck(
        val requestId: String,
        private val handler: ResponseCallback,
        val rawRequest: String,
        private val batched: Boolean
    ) {
        private val timeout: ReconnectTask

        init {
            // The duration comes from context.requestHandler.responseTimeout(), converted to
            // milliseconds.
            timeout = ReconnectTask(
                tag = "arm-rh",
                duration = DurationUtils.toMillis(context.requestHandler.responseTimeout()),
                onTimeout = { onTimeout() }
            ).also {
                it.start()
            }
        }

        val isBatched: Boolean get() = batched

        fun complete(result: Response2<*>, isOnMainThread: Boolean = true) {
            // Stops the timer before calling the handler; the timeout path passes false here.
            timeout.stop(isOnMainThread)
            handler.onResult(result)
        }

        private fun onTimeout() {
            AppLog.devDefault(">> AckDispatcher::onTimeout($requestId)")

            // If an ack or error already removed the entry, the timeout does nothing.
            pendingAcks.remove(requestId)?.let {
                val cause = SendbirdAckTimeoutException("ack timeout[$rawRequest]")
                it.complete(
                    result = Response2.Failure(cause),
                    isOnMainThread = false
                )
            }
        }
    }
}

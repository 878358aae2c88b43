package api.dispatch

import app.SessionConfig
import app.util4.ExecutorFactory
import chat.command.SendCommand
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Keeps the socket alive: after [pingInterval] ms without any frame from the server a PING is sent
 * through [send], and when no frame arrives within [pongTimeout] ms after it [onPongTimedOut] is
 * called (with the exception the PING failed with, if it did).
 */
internal class CommandManager(
    private val context: SessionConfig,
    private val pingInterval: Long,
    private val pongTimeout: Long,
    private val send: (SendCommand) -> Unit,
    private val onPongTimedOut: (SendbirdException?) -> Unit,
) {
    private val executor = ExecutorFactory.newSingleThreadExecutor2("cm-pinger")
    private val lock = Any()
    private var pingTask: ScheduledFuture<*>? = null
    private var pongTask: ScheduledFuture<*>? = null
    @Volatile
    private var lastReceivedAt = System.currentTimeMillis()

    /**
     * Starts (or restarts) pinging.
     */
    fun start() {
        AppLog.devFormatDefault("CommandManager start. pingInterval: $pingInterval, pongTimeout: $pongTimeout")
        synchronized(lock) {
            cancelTasks()
            lastReceivedAt = System.currentTimeMillis()
            pingTask = executor.scheduleWithFixedDelay(::checkPing, pingInterval, pingInterval, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Any frame from the server shows the socket is alive, so a pending pong wait ends.
     */
    fun onMessageReceived() {
        lastReceivedAt = System.currentTimeMillis()
        clearQueue()
    }

    /**
     * Drops the pending pong wait, if any; pinging goes on.
     */
    fun clearQueue() {
        synchronized(lock) {
            pongTask?.cancel(false)
            pongTask = null
        }
    }

    fun stop() {
        AppLog.devFormatDefault("CommandManager stop")
        synchronized(lock) { cancelTasks() }
    }

    private fun cancelTasks() {
        pingTask?.cancel(false)
        pingTask = null
        pongTask?.cancel(false)
        pongTask = null
    }

    private fun checkPing() {
        if (System.currentTimeMillis() - lastReceivedAt < pingInterval) return
        synchronized(lock) {
            // One PING at a time: the next waits until this one is answered or timed out.
            if (pongTask != null) return
            pongTask = executor.schedule({ timedOut(null) }, pongTimeout, TimeUnit.MILLISECONDS)
        }
        try {
            send(PingCommand())
        } catch (e: SendbirdException) {
            AppLog.devFormatDefault("CommandManager: PING failed: $e")
            timedOut(e)
        }
    }

    private fun timedOut(e: SendbirdException?) {
        synchronized(lock) {
            if (pongTask == null) return
            cancelTasks()
        }
        onPongTimedOut(e)
    }
}

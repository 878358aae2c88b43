package app.connection

import app.SessionConfig
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A gate in front of the socket commands or the API requests. While paused it is not live; a
 * sender that may wait (a lazy command, a request that needs the live queue) is held in
 * [updateLive] until the gate opens again or the connection timeout passes.
 */
internal class CommandQueue(private val context: SessionConfig) {
    private val lock = ReentrantLock()
    private val resumed = lock.newCondition()

    @Volatile
    private var paused = false

    // Bumped by reset, so senders waiting from before it stop waiting.
    private var generation = 0

    val isLive: Boolean
        get() = !paused

    fun setPaused(paused: Boolean) {
        lock.withLock {
            this.paused = paused
            if (!paused) resumed.signalAll()
        }
    }

    /**
     * With [waitForResume] set, a paused queue is waited on for up to the connection timeout;
     * otherwise this returns at once. Callers read [isLive] afterwards.
     */
    fun updateLive(waitForResume: Boolean) {
        if (!waitForResume) return
        lock.withLock {
            val startGeneration = generation
            var remaining = TimeUnit.SECONDS.toNanos(context.requestHandler.connectionTimeout())
            while (paused && remaining > 0L && generation == startGeneration) {
                remaining = resumed.awaitNanos(remaining)
            }
        }
    }

    /**
     * Releases every sender waiting in [updateLive]; the pause flag is left as it is, so they
     * find the queue not live.
     */
    fun reset() {
        lock.withLock {
            generation++
            resumed.signalAll()
        }
    }
}

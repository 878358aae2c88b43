package app.util4

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * A timer on its own named thread. After [delay] ms it calls the callback, then every [interval]
 * ms when [repeat] is set. cancel and stop end it; a task is started at most once.
 */
class ReconnectTask(
    private val tag: String,
    private val delay: Long,
    private val interval: Long,
    private val repeat: Boolean,
    private val callback: Callback,
    private val payload: Any? = null,
) {
    fun interface Callback {
        fun onTick(payload: Any?)
    }

    constructor(tag: String, delay: Long, handler: (Any?) -> Unit) :
        this(tag, delay, delay, false, Callback { handler(it) })

    constructor(tag: String, duration: Long, onTimeout: () -> Unit) :
        this(tag, duration, duration, false, Callback { onTimeout() })

    private var executor: ScheduledExecutorService? = null
    private var future: ScheduledFuture<*>? = null

    @Synchronized
    fun start() {
        if (executor != null) return
        val exec = ExecutorFactory.newSingleThreadExecutor2("rt-$tag")
        executor = exec
        val tick = Runnable {
            callback.onTick(payload)
            if (!repeat) exec.shutdown()
        }
        future = if (repeat) {
            exec.scheduleAtFixedRate(tick, delay, interval, TimeUnit.MILLISECONDS)
        } else {
            exec.schedule(tick, delay, TimeUnit.MILLISECONDS)
        }
    }

    @Synchronized
    fun cancel(mayInterruptIfRunning: Boolean) {
        future?.cancel(mayInterruptIfRunning)
        future = null
        if (mayInterruptIfRunning) executor?.shutdownNow() else executor?.shutdown()
    }

    fun stop(mayInterruptIfRunning: Boolean) = cancel(mayInterruptIfRunning)
}

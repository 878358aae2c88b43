package app.util4

import java.util.concurrent.ExecutorService
import util.ConnectionGate
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Creates the SDK's executors. Every thread is a daemon named after the executor, so thread dumps
 * show which component owns it.
 */
object ExecutorFactory {
    @JvmStatic
    val instance: ExecutorFactory
        get() = this

    private fun threadFactory(name: String): ThreadFactory {
        val count = AtomicInteger(0)
        return ThreadFactory { runnable ->
            Thread(runnable, "$name-${count.incrementAndGet()}").apply { isDaemon = true }
        }
    }

    @JvmStatic
    fun newSingleThreadExecutor(name: String): ExecutorService =
        // A plain pool rather than Executors' wrapper, so TaskRunner can drain its queue.
        ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), threadFactory(name))

    /**
     * A single thread that can also run delayed tasks.
     */
    @JvmStatic
    fun newSingleThreadExecutor2(tag: String): ScheduledExecutorService =
        ScheduledThreadPoolExecutor(1, threadFactory(tag))

    @JvmStatic
    fun newCachedThreadPool(name: String): ExecutorService =
        Executors.newCachedThreadPool(threadFactory(name))

    @JvmStatic
    fun newFixedThreadPool(threads: Int, name: String): ExecutorService =
        Executors.newFixedThreadPool(threads, threadFactory(name))

    /**
     * A fixed pool that can also run delayed tasks.
     */
    @JvmStatic
    fun newFixedThreadPool2(threads: Int, name: String): ScheduledExecutorService =
        Executors.newScheduledThreadPool(threads, threadFactory(name))

    /**
     * A single-thread gate for connection work; see ConnectionGate.
     */
    @JvmStatic
    fun createDispatcher(name: String): ConnectionGate = ConnectionGate(name)
}

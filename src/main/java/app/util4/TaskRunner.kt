package app.util4

import app.log.Logger
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Hands work to executors without letting a shut-down or missing executor throw: whatever could
 * not be scheduled gives null (or false) instead.
 */
object TaskRunner {

    @JvmStatic
    fun isActive(executor: ExecutorService?): Boolean =
        executor != null && !executor.isShutdown && !executor.isTerminated

    @JvmStatic
    fun <T> submit(executor: ExecutorService?, block: () -> T): Future<T>? = submit(executor, Callable { block() })

    @JvmStatic
    fun <T> submit(executor: ExecutorService?, callable: Callable<T>): Future<T>? {
        if (executor == null || !isActive(executor)) return null
        return try {
            executor.submit(callable)
        } catch (e: RejectedExecutionException) {
            Logger.dev("task rejected: $e")
            null
        }
    }

    /**
     * Same as submit, for callers that treat a refusal as an expected outcome.
     */
    @JvmStatic
    fun <T> trySubmit(executor: ExecutorService?, block: () -> T): Future<T>? = submit(executor, block)

    /**
     * Runs the block on a new single thread named name, which ends once the block is done. A
     * fresh executor always accepts the task, so a future is always returned.
     */
    @JvmStatic
    fun <T> submitNamed(name: String, block: () -> T): Future<T> {
        val executor = ExecutorFactory.newSingleThreadExecutor(name)
        return try {
            executor.submit(Callable { block() })
        } finally {
            executor.shutdown()
        }
    }

    /**
     * Runs the block on a new single thread from taskQueue, named tag.
     */
    @JvmStatic
    fun execute(taskQueue: ExecutorFactory, tag: String, block: () -> Unit) {
        val executor = taskQueue.newSingleThreadExecutor(tag)
        try {
            executeAsync(executor, block)
        } finally {
            executor.shutdown()
        }
    }

    @JvmStatic
    fun execute(executor: ExecutorService?, block: () -> Unit): Boolean = executeAsync(executor, block)

    @JvmStatic
    fun executeAsync(executor: ExecutorService?, block: () -> Unit): Boolean =
        executeRunnable(executor, Runnable { block() })

    @JvmStatic
    fun executeRunnable(executor: ExecutorService?, runnable: Runnable): Boolean {
        if (executor == null || !isActive(executor)) return false
        return try {
            executor.execute(runnable)
            true
        } catch (e: RejectedExecutionException) {
            Logger.dev("task rejected: $e")
            false
        }
    }

    /**
     * Queues an event handler behind the events already posted to executor.
     */
    @JvmStatic
    fun post(executor: ExecutorService?, block: () -> Unit): Boolean = executeAsync(executor, block)

    @JvmStatic
    fun schedule(
        executor: ScheduledExecutorService?,
        block: () -> Unit,
        delay: Long,
        unit: TimeUnit,
    ): ScheduledFuture<*>? {
        if (executor == null || !isActive(executor)) return null
        return try {
            executor.schedule(Runnable { block() }, delay, unit)
        } catch (e: RejectedExecutionException) {
            Logger.dev("task rejected: $e")
            null
        }
    }

    /**
     * Removes and returns the tasks still waiting in executor's queue, or null if it has no
     * reachable queue.
     */
    @JvmStatic
    fun drainPending(executor: ExecutorService?): List<Runnable>? {
        val pool = executor as? ThreadPoolExecutor ?: return null
        val drained = ArrayList<Runnable>()
        pool.queue.drainTo(drained)
        return drained
    }

    @JvmStatic
    fun shutdown(executor: ExecutorService?) {
        executor?.shutdownNow()
    }
}

fun <T> submitNamed(name: String, block: () -> T): Future<T> = TaskRunner.submitNamed(name, block)

/**
 * Submits the block unless this executor has been shut down; null when it was not accepted.
 */
fun <T> ExecutorService.submitIfEnabled(block: () -> T): Future<T>? = TaskRunner.submit(this, block)

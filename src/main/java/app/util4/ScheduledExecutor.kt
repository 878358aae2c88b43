package app.util4

import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * A named single thread for immediate and delayed work. cancel() drops the delayed task still
 * pending, so at most one scheduled task is kept at a time.
 */
class ScheduledExecutor(name: String) {

    private val executor: ScheduledExecutorService = ExecutorFactory.newSingleThreadExecutor2(name)

    private var pending: Future<*>? = null

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    @Synchronized
    fun schedule(runnable: Runnable, delay: Long, unit: TimeUnit) {
        pending?.cancel(false)
        pending = executor.schedule(runnable, delay, unit)
    }

    @Synchronized
    fun cancel() {
        pending?.cancel(false)
        pending = null
    }
}

package app.util4

import java.util.concurrent.ScheduledExecutorService

/**
 * A named single-thread worker for delayed jobs.
 */
object TaskWorker {
    @JvmStatic
    fun create(name: String): ScheduledExecutorService = ExecutorFactory.newSingleThreadExecutor2(name)
}

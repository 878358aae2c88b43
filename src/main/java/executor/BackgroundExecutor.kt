package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One shared background thread for app work off the main thread. Tasks run one at a time in the
 * order they were submitted.
 */
object BackgroundExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun execute(block: () -> Unit) {
        executor.execute(block)
    }

    @JvmStatic
    fun run(block: () -> Unit) = execute(block)
}

package util

import app.util4.TaskRunner
import java.util.concurrent.ExecutorService

/**
 * Runs the block on executor; a shut-down executor drops it.
 */
fun runOn(executor: ExecutorService, block: () -> Unit) {
    TaskRunner.executeAsync(executor, block)
}

/*
 * Exposes a debouncer: submit forwards to the debounce function, currentUpdateCount is the latest
 * submission's id, and hasActiveJobs reports a pending or running job.
 */
package app.ui2

import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicInteger

class DebounceHandle(
    private val debounceFunc: (suspend (Int) -> Unit) -> Unit,
    private val debounceJobs: MutableList<Job>,
    private val updateCounter: AtomicInteger
) {
    fun submit(func: suspend (Int) -> Unit) = debounceFunc.invoke(func)
    val currentUpdateCount get() = updateCounter.get()
    val hasActiveJobs get() = debounceJobs.any { it.isActive }
}

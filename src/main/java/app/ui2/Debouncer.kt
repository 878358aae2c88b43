package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

fun CoroutineScope.createDebouncer(
    delayMillis: Long,
    coroutineScope: CoroutineScope
): DebounceHandle {
    val debounceJobs = mutableListOf<Job>()
    val updateCounter = AtomicInteger(0)

    val debounceFunc: (suspend (Int) -> Unit) -> Unit = { func ->
        cancelAndLaunch(debounceJobs, updateCounter, coroutineScope, delayMillis, func)
    }
    return DebounceHandle(debounceFunc, debounceJobs, updateCounter)


}

private fun cancelAndLaunch(
    debounceJobs: MutableList<Job>,
    updateCounter: AtomicInteger,
    coroutineScope: CoroutineScope,
    delayMillis: Long,
    func: suspend (Int) -> Unit
) {
    // Each submit cancels the pending job, so only the last call within delayMillis runs. A job
    // cancelled here can end at once and take itself off the list, so a copy is walked.
    debounceJobs.toList().forEach { it.cancel() }
    debounceJobs.clear()

    // Ids rise with each submit. Example: three quick submits leave only id 3 running, and func
    // can compare its id with currentUpdateCount.
    val updateId = updateCounter.incrementAndGet()

    debounceJobs += coroutineScope.launch {
        try {
            delay(delayMillis)
            func(updateId)
        } finally {
            debounceJobs.removeAll { !it.isActive }
        }
    }
}

/*
 * Runs only the last block of a burst. Each call cancels the pending launch and schedules the new
 * block after its own delay.
 */
package debounce

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Debouncer(private val scope: CoroutineScope) {

    private var job: Job? = null

    fun debounce(delayMs: Long, block: suspend () -> Unit) {
        // Cancelling first means that a block already waiting in delay never runs. For example,
        // two calls 50 ms apart with 300 ms delays run only the second block.
        job?.cancel()
        job = scope.launch {
            delay(delayMs)
            block()
        }
    }
}

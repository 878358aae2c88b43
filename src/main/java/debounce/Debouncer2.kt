package debounce

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs only the last submitted action, once delayMs have passed without a newer one. The wait
 * runs in timerScope and the action in actionScope.
 */
class Debouncer2 private constructor(
    private val timerScope: CoroutineScope,
    private val delayMs: Long,
    private val actionScope: CoroutineScope
) {
    private var job: Job? = null

    fun submit(action: () -> Unit) {
        job?.cancel()
        job = timerScope.launch {
            delay(delayMs)
            actionScope.launch { action() }
        }
    }

    companion object {
        fun create(timerScope: CoroutineScope, delayMs: Long, actionScope: CoroutineScope): Debouncer2 =
            Debouncer2(timerScope, delayMs, actionScope)
    }
}

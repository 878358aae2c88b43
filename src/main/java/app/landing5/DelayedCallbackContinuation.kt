/*
 * Suspends the calling coroutine for the given milliseconds and then runs the callback once.
 */
package app.landing5

import kotlinx.coroutines.delay

internal class DelayedCallbackContinuation(
    private val delayMillis: Long,
    private val callback: () -> Unit
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        callback()
    }
}

/*
 * Bridges a one-shot string callback to a coroutine by resuming the wrapped continuation with the
 * received value.
 */
package app.analytics7

import kotlinx.coroutines.CancellableContinuation

internal class AdIdCallback(
    private val continuation: CancellableContinuation<String?>,
) : (String?) -> Unit {
    override fun invoke(adId: String?) {
        validTargetsHandleAdId(adId)
    }

    fun validTargetsHandleAdId(adId: String?) {
        // Checking isActive skips continuations already cancelled, such as by a caller's timeout.
        if (continuation.isActive) {
            continuation.resume(adId, NoOpErrorHandler::ignoreError)
        }
    }
}

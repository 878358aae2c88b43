/*
 * Supplies a do-nothing cancellation handler for resuming continuations with a string.
 */
package app.analytics7

import kotlin.coroutines.CoroutineContext

/**
 * Empty error handler.
 */
internal object NoOpErrorHandler {
    fun ignoreError(cause: Throwable, resumeValue: String?, context: CoroutineContext) {}
}

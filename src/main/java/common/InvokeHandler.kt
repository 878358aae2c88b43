package common

import app.utils.runWithStackTrace

/**
 * Hands [handler] to [block] on the thread the SDK delivers callbacks on. A null handler is
 * skipped. A throwable from [block] carries the caller's stack trace as well.
 */
fun <T> invokeHandler(handler: T?, block: (T) -> Unit) {
    handler.runWithStackTrace { block(this) }
}

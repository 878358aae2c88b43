/*
 * Provides a Future that is already done and holds a fixed value.
 */
package app.utils

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal abstract class ImmediateFutures {
    companion object {
        fun completed(v: Any? = null): Future<Any?> = CompletedFuture(v)

        private class CompletedFuture(
                private val value: Any?
        ) : Future<Any?> {
            // Cancelling always fails, and both get overloads return the value at once, ignoring
            // any timeout.
            override fun cancel(mayInterruptIfRunning: Boolean) = false

            override fun get() = value

            override fun isCancelled() = false

            override fun isDone() = true

            override fun get(timeout: Long, unit: TimeUnit) = value
        }
    }
}

/*
 * Suspends for the given milliseconds, then runs the action once.
 */
package app.viewmodel

import kotlinx.coroutines.delay

internal suspend inline fun delayedAction(delayMillis: Long, crossinline action: () -> Unit) {
    delay(delayMillis)
    action()
}

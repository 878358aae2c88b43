/*
 * Suspends for the given number of milliseconds, then runs the task in the caller's coroutine.
 */
package com.galvevo.food.presentation.viewModels

import kotlinx.coroutines.delay

internal suspend fun delayedAction(duration: Long, task: () -> Unit) {
    delay(duration)
    task()
}

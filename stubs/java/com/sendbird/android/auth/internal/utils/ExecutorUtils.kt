/*
 * Stand-in for the Sendbird Chat SDK's helper submitOrNull (com.sendbird.android.auth.internal.utils),
 * which no registry here serves; written from its caller, the repo's StatManager: it submits a task
 * and gives null, instead of throwing, when the executor refuses it (for example after shutdown).
 */
package com.sendbird.android.auth.internal.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

fun <T> ExecutorService.submitOrNull(task: () -> T): Future<T>? =
    try {
        submit<T> { task() }
    } catch (e: RejectedExecutionException) {
        null
    }

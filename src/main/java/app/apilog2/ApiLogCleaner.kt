/*
 * Runs the data source's deleteMessage with a millisecond cutoff in a coroutine on the I/O
 * dispatcher, and returns the Job so callers can await or cancel it.
 */
package app.apilog2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.chat.repository.ChatDataSource

class ApiLogCleaner(
    private val bririTiaRepository: ChatDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // Default cutoff: 24 hours before this instance was created
    private val defaultCutoffMillis = System.currentTimeMillis() - 24 * 60 * 60 * 1000

    fun deleteLogsBefore(scope: CoroutineScope, cutoffMillis: Long = defaultCutoffMillis): Job {
        return scope.launch(ioDispatcher) {
            bririTiaRepository.deleteMessage(cutoffMillis)
        }
    }
}

/*
 * Calls the data source's clearCache on the I/O dispatcher and hands the result, cast to a
 * nullable list, to onResult.
 */
package app.apilog2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.chat.repository.ChatDataSource

class ApiLogFetcher(
    private val bririTiaRepository: ChatDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    fun fetchLogs(scope: CoroutineScope, onResult: (List<Any>?) -> Unit): Job {
        return scope.launch(ioDispatcher) {
            val logs = bririTiaRepository.clearCache()
            // onResult runs on the I/O dispatcher, not on the caller's thread.
            onResult(logs as List<Any>?)
        }
    }
}

/*
 * Inserts one BririTiaItem through the data source's insertMessage in a coroutine on the I/O
 * dispatcher, and returns the launched Job.
 */
package app.apilog2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.log.BririTiaItem
import app.chat.repository.ChatDataSource

class ApiLogSender(
    private val bririTiaRepository: ChatDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Returns at once; the insert finishes later unless the scope is cancelled first.
     */
    fun sendLog(scope: CoroutineScope, item: BririTiaItem): Job {
        return scope.launch(ioDispatcher) {
            bririTiaRepository.insertMessage(item)  // suspend
        }
    }
}

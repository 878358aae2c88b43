/*
 * Passes a curl string to the data source's getMessages on the I/O dispatcher, ignores any result,
 * and returns the launched Job.
 */
package app.apilog2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.chat.repository.ChatDataSource

class CurlLogSender(
    private val bririTiaRepository: ChatDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    fun sendCurl(scope: CoroutineScope, curl: String): Job {
        return scope.launch(ioDispatcher) {
            bririTiaRepository.getMessages(curl)
        }
    }
}

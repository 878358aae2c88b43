/*
 * Collects fetch states from the account-linking repository and passes each one to a callback. The
 * outer coroutine on Dispatchers.Default owns the flow collection, so cancelling the returned Job
 * stops collection and any pending callback coroutines.
 */
package app.fetch2

import accountlinking.AccountLinkingRepository
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MoreApiCollector(private val taMoreApiRepository: AccountLinkingRepository) {
    fun collectMoreApi(scope: CoroutineScope, onResult: (FetchState) -> Unit): Job = scope.launch(Dispatchers.Default) {
        // Results are delivered and collected within this launched coroutine's scope
        taMoreApiRepository.observeFetchState().onEach { state ->
            this@launch.launch(Dispatchers.IO) {
                onResult(state)
            }
        }.launchIn(this)
    }
}

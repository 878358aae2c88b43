/*
 * Forwards each FetchState that a flow emits to the onResult callback, switching to
 * Dispatchers.Main for that call.
 */
package app.domain.session

import app.fetch.FetchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class EmailValidationResultCollector(
    private val onResult: (FetchState) -> Unit,
) : FlowCollector<FetchState> {
    override suspend fun emit(value: FetchState) {
        handleResult(value)
    }

    suspend fun handleResult(state: FetchState) {
        // The collecting coroutine suspends until onResult returns on the main thread.
        withContext(Dispatchers.Main) {
            onResult(state)
        }
    }
}

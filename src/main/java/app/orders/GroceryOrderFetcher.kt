/*
 * Collects the repository's cancellation-reasons flow on the IO dispatcher and forwards each new
 * FetchState to the caller's callback on the main dispatcher. Cancelling the returned Job stops
 * collection and any pending callbacks.
 */
package app.orders

import app.fetch.FetchState
import grocery.GroceryOrderApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class GroceryOrderFetcher(private val groceryOrderApiRepository: GroceryOrderApiRepository) {

    fun fetchOrders(scope: CoroutineScope, onResult: (FetchState) -> Unit): Job = scope.launch(Dispatchers.IO) {
        // Consecutive equal states are dropped, so a repeated emission does not invoke onResult
        // again.
        groceryOrderApiRepository.getCancellationReasons()
            .distinctUntilChanged()
            .onEach { result ->
                // Results are delivered on the main dispatcher
                launch(Dispatchers.Main) {
                    onResult(result)
                }
            }
            .launchIn(this)
    }
}

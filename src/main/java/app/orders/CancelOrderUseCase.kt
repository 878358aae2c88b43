package app.orders

import app.fetch.FetchState
import com.galvevo.domain.model.grocery.order.GroceryOrderCancellationRequestDTO
import grocery.GroceryOrderApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CancelOrderUseCase(private val groceryOrderApiRepository: GroceryOrderApiRepository) {
    /**
     * Cancels the grocery order with the chosen reason and comment. Each result (loading, then the
     * response or an error) is delivered on the main dispatcher.
     */
    fun execute(
        scope: CoroutineScope,
        orderId: Int,
        request: GroceryOrderCancellationRequestDTO,
        onResult: (FetchState) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        groceryOrderApiRepository.cancelOrder(orderId, request)
            .onEach { result ->
                launch(Dispatchers.Main) {
                    onResult(result)
                }
            }
            .launchIn(this)
    }
}

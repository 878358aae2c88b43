/*
 * Wraps one grocery repository call for a product. It uses the same string store list and required
 * default store as the aisle lookup, and forwards each emitted state to onResult.
 */
package exposure.usecase

import app.fetch.FetchState
import com.galvevo.domain.model.exposure.GetGroceryProductDetailRequestDTO
import exposure.repository.GroceryExposureApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Requests the grocery product detail via [GroceryExposureApiRepository] and
 * passes every emitted state to `onResult`.
 */
class GroceryProductDetailUseCase(
    private val apiRepository: GroceryExposureApiRepository
) {
    fun fetchProductDetail(
        scope: CoroutineScope,
        productId: String,
        defaultStore: String,
        storeIds: List<String>,
        onResult: (FetchState) -> Unit
    ): Job {
        val request = GetGroceryProductDetailRequestDTO(
            defaultStore = defaultStore,
            storeIds = storeIds
        )
        
        // Cancelling the returned Job stops collection, so onResult receives no further states;
        // the Job also completes by itself when the flow ends.
        return apiRepository.getGroceryProductDetail2(productId, request)
            .onEach { fetchState -> onResult(fetchState) }
            .launchIn(scope)
    }
}

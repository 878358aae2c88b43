/*
 * Wraps one call to the grocery repository for an aisle. Unlike the preferred-section use cases,
 * stores here are strings, and a default store is required rather than optional.
 */
package exposure.usecase

import app.fetch.FetchState
import com.galvevo.domain.model.exposure.GetGroceryAisleDetailsRequestDTO
import exposure.repository.GroceryExposureApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Requests the grocery aisle details via [GroceryExposureApiRepository] and
 * passes every emitted state to `onResult`.
 */
class GroceryAisleDetailsUseCase(
    private val apiRepository: GroceryExposureApiRepository
) {
    fun fetchAisleDetails(
        scope: CoroutineScope,
        aisleId: Int,
        defaultStore: String,
        storeIds: List<String>,
        onResult: (FetchState) -> Unit
    ): Job {
        // Both values are passed to the DTO as given, so an empty storeIds list or an empty
        // defaultStore stays empty.
        val request = GetGroceryAisleDetailsRequestDTO(
            defaultStore = defaultStore,
            storeIds = storeIds
        )
        
        return apiRepository.getGroceryAisleDetails(aisleId, request)
            .onEach { fetchState -> onResult(fetchState) }
            .launchIn(scope)
    }
}

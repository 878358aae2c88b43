/*
 * Wraps one repository call for a category. The category id is a separate argument, the store list
 * and optional cart store form the body, and each state is forwarded to the callback as it is
 * emitted.
 */
package exposure.usecase

import app.fetch.FetchState
import com.galvevo.domain.model.exposure.GetPreferredSectionForStoreRequestDTO
import exposure.repository.ExposureApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Requests the preferred section of a category via [ExposureApiRepository]
 * and passes every emitted state to `onResult`.
 */
class CategoryPreferredSectionUseCase(
    private val apiRepository: ExposureApiRepository
) {
    /**
     * Returns without waiting; onResult is then called from the coroutine launched in scope, on
     * that scope's dispatcher.
     */
    fun fetchCategorySection(
        scope: CoroutineScope,
        categoryId: String,
        storeIds: List<Int>,
        storeId: Int?,
        onResult: (FetchState) -> Unit
    ): Job {
        val request = GetPreferredSectionForStoreRequestDTO(
            cartStoreDTO = storeId,
            storeIds = storeIds
        )
        
        return apiRepository.getPreferredStoreCategory(categoryId, request)
            .onEach { fetchState -> onResult(fetchState) }
            .launchIn(scope)
    }
}

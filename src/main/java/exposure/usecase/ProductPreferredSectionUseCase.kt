/*
 * Wraps one repository call for a product's preferred section, mirroring the category and
 * department use cases. It returns a Job at once, while states arrive later through onResult.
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
 * Requests the preferred section of a product via [ExposureApiRepository]
 * and passes every emitted state to `onResult`.
 */
class ProductPreferredSectionUseCase(
    private val apiRepository: ExposureApiRepository
) {
    fun fetchProductSection(
        scope: CoroutineScope,
        productId: String,
        storeIds: List<Int>,
        storeId: Int?,
        onResult: (FetchState) -> Unit
    ): Job {
        // The request holds no product id; productId is passed to the repository as a separate
        // argument beside this body.
        val request = GetPreferredSectionForStoreRequestDTO(
            cartStoreDTO = storeId,
            storeIds = storeIds
        )
        
        return apiRepository.getPreferredStoreProductDetails(productId, request)
            .onEach { fetchState -> onResult(fetchState) }
            .launchIn(scope)
    }
}

/*
 * Wraps the identifier lookup. It builds the same store request body as the campaign, category,
 * department and product use cases and passes it together with an identifier type and an
 * identifier value.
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
 * Requests the preferred section for an identifier of the given type via
 * [ExposureApiRepository] and passes every emitted state to `onResult`.
 */
class IdentifierPreferredSectionUseCase(
    private val apiRepository: ExposureApiRepository
) {
    fun fetchIdentifierSection(
        scope: CoroutineScope,
        identifierType: String,
        identifier: String,
        storeIds: List<Int>,
        storeId: Int?,
        onResult: (FetchState) -> Unit
    ): Job {
        val request = GetPreferredSectionForStoreRequestDTO(
            cartStoreDTO = storeId,
            storeIds = storeIds
        )
        
        // identifierType and identifier are passed in that order without any check, so an empty or
        // unknown type reaches the repository as is.
        return apiRepository.getProductDetailsByIdentifier(identifierType, identifier, request)
            .onEach { fetchState -> onResult(fetchState) }
            .launchIn(scope)
    }
}

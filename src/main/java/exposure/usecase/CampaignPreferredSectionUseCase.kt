/*
 * Wraps one repository call for a campaign. The caller's store ids and optional cart store become
 * a request body, and the resulting flow is collected in the caller's scope until it completes or
 * the returned Job is cancelled.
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
 * Requests the preferred section of a campaign via [ExposureApiRepository]
 * and passes every emitted state to `onResult`.
 */
class CampaignPreferredSectionUseCase(
    private val apiRepository: ExposureApiRepository
) {
    fun fetchCampaignSection(
        scope: CoroutineScope,
        campaignUuid: String,
        storeIds: List<Int>,
        storeId: Int?,
        onResult: (FetchState) -> Unit
    ): Job {
        // A null storeId is passed through as a null cartStoreDTO; it is not dropped or replaced.
        val request = GetPreferredSectionForStoreRequestDTO(
            cartStoreDTO = storeId,
            storeIds = storeIds
        )
        
        return apiRepository.getPreferredStoreCampaign(campaignUuid, request)
            .onEach { fetchState -> onResult(fetchState) }
            .launchIn(scope)
    }
}

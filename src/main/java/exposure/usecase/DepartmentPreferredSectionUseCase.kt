/*
 * Wraps one repository call for a department and streams its states to a callback. The collection
 * runs as a child coroutine of the caller's scope, so it stops when that scope is cancelled.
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
 * Requests the preferred section of a department via [ExposureApiRepository]
 * and passes every emitted state to `onResult`.
 */
class DepartmentPreferredSectionUseCase(
    private val apiRepository: ExposureApiRepository
) {
    fun fetchDepartmentSection(
        scope: CoroutineScope,
        departmentId: String,
        storeIds: List<Int>,
        storeId: Int?,
        onResult: (FetchState) -> Unit
    ): Job {
        val request = GetPreferredSectionForStoreRequestDTO(
            cartStoreDTO = storeId,
            storeIds = storeIds
        )
        
        // launchIn uses scope.launch, so an exception thrown by the flow or by onResult is
        // reported to the scope and cancels it unless the scope is supervised.
        return apiRepository.getPreferredStoreDepartment(departmentId, request)
            .onEach { fetchState -> onResult(fetchState) }
            .launchIn(scope)
    }
}

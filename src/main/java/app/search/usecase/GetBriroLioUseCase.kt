package app.search.usecase

import app.fetch.FetchState
import com.galvevo.domain.model.search.promotional_text.BriroLioRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galvevo.domain.repository.search.SearchApiRepository

data class GetBriroLioUseCase(
    private val searchApiRepository: SearchApiRepository,
) {
    fun execute(
        scope: CoroutineScope,
        request: BriroLioRequest,
        callback: (FetchState) -> Unit,

        ): Job {
        return scope.launch(Dispatchers.IO) {
            // collectLatest cancels a callback still running on Main when a newer state arrives.
            searchApiRepository.getBriroLio(request).collectLatest { response ->
                withContext(Dispatchers.Main) {
                    callback(response)
                }
            }
        }
    }
}

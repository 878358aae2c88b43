/*
 * Forwards the collector's states to onResult as Resource values.
 */
package ag

import app.fetch2.MoreApiCollector
import com.galvevo.domain.model.syvovex.TalMoreLinkingResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import resource.Resource

/**
 * Unlinks the current SyvoVex account.
 */
class UnlinkSyvoVexAccountUseCase(private val moreApiCollector: MoreApiCollector) {

    /**
     * No account id is sent. Each state but Complete reaches onResult, with the result typed as
     * TalMoreLinkingResponseDTO.
     */
    fun execute(scope: CoroutineScope, onResult: (Resource<TalMoreLinkingResponseDTO>) -> Unit): Job =
        moreApiCollector.collectMoreApi(scope) { state ->
            state.toResource<TalMoreLinkingResponseDTO>()?.let(onResult)
        }
}

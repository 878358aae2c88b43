/*
 * Sends the entered code to the TalMore fetcher and forwards its states to onResult as Resource
 * values.
 */
package ag

import app.fetch2.TaMoreFetcher
import com.galvevo.domain.model.syvovex.TalMoreLinkingResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import resource.Resource

/**
 * Links the SyvoVex account identified by the entered code.
 */
class LinkSyvoVexAccountUseCase(private val taMoreFetcher: TaMoreFetcher) {

    /**
     * accountId is passed on as given. Complete is dropped, and all other states reach onResult.
     */
    fun execute(
        scope: CoroutineScope,
        accountId: String,
        onResult: (Resource<TalMoreLinkingResponseDTO>) -> Unit
    ): Job =
        taMoreFetcher.fetchTalMore(scope, accountId) { state ->
            state.toResource<TalMoreLinkingResponseDTO>()?.let(onResult)
        }
}

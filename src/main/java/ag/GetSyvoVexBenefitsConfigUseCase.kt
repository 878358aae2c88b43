/*
 * Passes the remote config fetch states to onResult as Resource values.
 */
package ag

import app.fetch2.RemoteConfigFetcher
import com.galvevo.domain.model.syvovex.SyvoVexBenefitsConfigDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import resource.Resource

/**
 * Loads the benefits config shown on the SyvoVex benefits screen.
 */
class GetSyvoVexBenefitsConfigUseCase(private val remoteConfigFetcher: RemoteConfigFetcher) {

    /**
     * Every state but Complete reaches onResult, and the fetched result is cast, unchecked, to the
     * config type.
     */
    fun execute(scope: CoroutineScope, onResult: (Resource<SyvoVexBenefitsConfigDTO>) -> Unit): Job =
        remoteConfigFetcher.fetchRemoteConfig(scope) { state ->
            state.toResource<SyvoVexBenefitsConfigDTO>()?.let(onResult)
        }
}

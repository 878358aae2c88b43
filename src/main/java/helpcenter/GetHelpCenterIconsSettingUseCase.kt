/*
 * Bridges remote config observation into a caller-supplied coroutine scope through a callback.
 */
package helpcenter

import app.config.repository.RemoteConfigApiRepository
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Passes every remote config emission, which carries the help-center settings, to onResult.
 */
class GetHelpCenterIconsSettingUseCase(
    private val repository: RemoteConfigApiRepository
) {
    /**
     * flowOn sits before onEach, so only the repository flow runs on Dispatchers.IO and onResult
     * runs on the scope's dispatcher; the returned Job stops observing.
     */
    fun execute(
        scope: CoroutineScope,
        onResult: (FetchState) -> Unit
    ) = repository.observeConfigEvents().flowOn(Dispatchers.IO)
        .onEach { onResult(it) }
        .launchIn(scope)
}

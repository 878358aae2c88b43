/*
 * Forwards each repository config event to onResult, collecting in the caller's scope; the
 * returned Job cancels it.
 */
package app.remoteconfig

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ConfigResultObserver(
    private val repository: RemoteConfigApiRepository
) {
    fun observeConfig(
        scope: CoroutineScope,
        onResult: (FetchState) -> Unit
    ) = repository.observeConfigEvents().flowOn(Dispatchers.IO)
        .onEach {
            // flowOn moves only upstream work to IO; onResult runs on the scope's dispatcher.
            onResult.invoke(it)
        }
        .launchIn(scope)
}

/*
 * Fetches remote config on the IO dispatcher and passes each emitted state to the callback,
 * stopping when the returned Job is cancelled.
 */
package app.checkout

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RemoteConfigUseCase(
    private val remoteConfigApiRepository: RemoteConfigApiRepository
) {

    fun fetchRemoteConfig(
        coroutineScope: CoroutineScope,
        callback: (FetchState) -> Unit
    ): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            remoteConfigApiRepository.fetchConfig()
                .onEach { fetchState ->
                    launch {
                        callback(fetchState)
                    }.join()
                }.launchIn(this)
        }
    }
}

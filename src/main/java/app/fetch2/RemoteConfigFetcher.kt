package app.fetch2

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RemoteConfigFetcher(
    private val remoteConfigApiRepository: RemoteConfigApiRepository)
{
    /**
     * Forwards every state unchanged. Cancelling the returned Job stops collection and pending
     * callbacks.
     */
    fun fetchRemoteConfig(
        coroutineScope: CoroutineScope,
        onResult: (FetchState) -> Unit
    ) : Job
        = coroutineScope.launch(Dispatchers.IO) {
            remoteConfigApiRepository
                .syvoVexBenefitsConfigFlow()
                .onEach {
                    // Each state gets its own child coroutine on the IO pool, which finishes before
                    // the next state is handled, so callbacks run in order.
                    this.launch {
                        onResult(it)
                    }.join()
                }.launchIn(
                    scope = this
                )
        }
}

package app.remoteconfig

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CardTypeObserver(
    private val repository: RemoteConfigApiRepository
) {

    /**
     * Cancelling the returned Job also stops collection and any pending onResult calls.
     */
    fun observeCardTypes(
        scope: CoroutineScope,
        onResult: (FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            // Each result is delivered in its own child coroutine of this launch.
            val fetchedFlow: Flow<FetchState> = repository.observeCardTypeStates().onEach {
                // Deliveries run as separate IO coroutines; each finishes before the next value is
                // handled, so onResult runs in order.
                this@launch.launch {
                    onResult.invoke(it)
                }.join()
            }

            // Collection is a child of this launch, so the Job stays active until the flow ends.
            fetchedFlow.launchIn(this)
        }
    }
}

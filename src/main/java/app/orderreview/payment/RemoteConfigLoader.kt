package app.orderreview.payment

import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.config.repository.RemoteConfigApiRepository

/**
 * Загрузка RemoteConfig.
 */
class RemoteConfigLoader(
    private val remoteConfigApiRepository: RemoteConfigApiRepository
) {

    /**
     * Возвращается job с корутиной, которая получает данные конфигурации и передаёт их [onResult].
     *
     * @param onResult колбэк, который принимает данные конфигурации.
     * @return [Job], управляющий корутиной.
     */
    fun fetchRemoteConfig(
        scope: CoroutineScope,
        onResult: (FetchState) -> Unit
    ): Job {
        // The collector and every onResult coroutine are children of this Job, so cancelling it
        // stops them all.
        return scope.launch(Dispatchers.IO) {
            // Поток собирается в CoroutineScope запущенной корутины
            remoteConfigApiRepository.observeConfig()
                .onEach { state ->
                    // Каждое значение передаётся в onResult в отдельной корутине
                    launch {
                        // Inherits Dispatchers.IO, so onResult runs off the main thread and
                        // separate calls may run concurrently.
                        onResult(state)
                    }
                }
                .launchIn(this)
        }
    }
}

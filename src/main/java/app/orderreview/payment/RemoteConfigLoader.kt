package app.orderreview.payment

import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.config.repository.RemoteConfigApiRepository
import com.galvevo.domain.model.order.tip.DriverTipConfigDTO
import com.galvevo.domain.model.remote_config.RemoteConfigDTO
import com.google.gson.Gson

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
                        // Inherits Dispatchers.IO, so onResult runs off the main thread; each
                        // call finishes before the next value is handled.
                        onResult(driverTips(state))
                    }.join()
                }
                .launchIn(this)
        }
    }

    /**
     * The restaurant driver tips (android_restaurant_tips) read from a fetched config as a
     * DriverTipConfigDTO; Error when the config holds none. Other states pass as they are.
     */
    private fun driverTips(state: FetchState): FetchState {
        val config = (state as? FetchState.Fetched)?.result as? RemoteConfigDTO ?: return state
        val tips = Gson().fromJson(config.restaurantTips.value, DriverTipConfigDTO::class.java)
        return if (tips != null) FetchState.Fetched(tips) else FetchState.Error(null)
    }
}

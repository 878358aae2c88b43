/*
 * Converts the remote-config restaurant interval from seconds to milliseconds, schedules "DFD"
 * polling for the store with that value, and returns it. When the config is not a RemoteConfigDTO
 * or the lookup yields null, nothing is scheduled and null is returned.
 */
package app.pribetra

import app.util.SafeRunner
import app.util2.awaitDataValue
import com.google.gson.Gson
import com.galvevo.domain.model.order_polling.PribeTraSettingsDTO
import com.galvevo.domain.model.remote_config.RemoteConfigDTO
import app.pribetra.OrderPollingRepository
import app.config.repository.RemoteConfigApiRepository

class DeliveryPollingIntervalCalculator(
  private val remoteConfigApiRepository: RemoteConfigApiRepository,
  private val pribeTraRepository: OrderPollingRepository
) {
  suspend fun getDeliveryPollingInterval(storeId: Int): Number? {
    val pollingInterval: Number? = SafeRunner.runSuspendOrNull(null) {
      Gson().fromJson(
        (remoteConfigApiRepository.remoteConfigFlow().awaitDataValue() as? RemoteConfigDTO)?.pribeTraIntervalSeconds?.value,
        PribeTraSettingsDTO::class.java
      )?.restaurant
    }?.times(1000)

    if (pollingInterval != null) {
      pribeTraRepository.schedule(storeId, "DFD", pollingInterval.toLong())
    }

    return pollingInterval
  }
}

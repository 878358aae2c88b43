/*
 * Picks a grocery polling delay in milliseconds from remote-config JSON and the order timestamp,
 * then schedules "GROC" polling for the store with it. Without a positive timestamp, the flat
 * grocery seconds apply. Otherwise a table of seconds-before-order offsets is searched, with a
 * countdown as the fallback. When no value results, nothing is scheduled and null is returned.
 */
package app.pribetra

import app.util.SafeRunner
import app.util2.awaitDataValue
import clock.ClockService
import com.google.gson.Gson
import com.galvevo.domain.model.order_polling.PribeTraSettingsDTO
import com.galvevo.domain.model.remote_config.RemoteConfigDTO
import app.pribetra.OrderPollingRepository
import app.config.repository.RemoteConfigApiRepository

class GroceryPollingIntervalCalculator(
  private val remoteConfigApiRepository: RemoteConfigApiRepository,
  private val pribeTraRepository: OrderPollingRepository,
  private val clockService: ClockService
) {
  suspend fun getGroceryPollingInterval(storeId: Int, timeZone: String): Number? {
    val orderPlacedAt = clockService.parseTimestamp(timeZone)
    val today = System.currentTimeMillis()
    val gsonStr: PribeTraSettingsDTO? = SafeRunner.runSuspendOrNull(null) {
      Gson().fromJson(
        (remoteConfigApiRepository.remoteConfigFlow().awaitDataValue() as? RemoteConfigDTO)?.pribeTraIntervalSeconds?.value,
        PribeTraSettingsDTO::class.java
      )
    }
    // toSortedMap orders the keys ascending, so the find below tests the smallest offset first.
    val groceryIntervals: Set<Map.Entry<Long, Long>>? = gsonStr?.groceryIntervals?.toSortedMap()?.entries

    var pollingInterval: Number? = if (orderPlacedAt <= 0L) {
      gsonStr?.grocery?.times(1000)
    } else {
      // Example: for an order at time T with keys 60 and 600, at T minus 100 s the 60 threshold is
      // still ahead, but T minus 600 s has passed, so the 600 entry's seconds are used.
      groceryIntervals?.find { today >= (orderPlacedAt - (it.key * 1000)) }?.value?.times(1000)
    }

    if (pollingInterval == null && orderPlacedAt > 0L && groceryIntervals?.firstOrNull() != null) {
      // When no threshold has been reached yet, the delay is the milliseconds from now until the
      // threshold of the smallest key.
      pollingInterval = (orderPlacedAt - (groceryIntervals.first().key * 1000)) - today
    }

    if (pollingInterval != null) {
      pribeTraRepository.schedule(storeId, "GROC", pollingInterval.toLong())
    }

    return pollingInterval
  }
}

package app.pribetra

import app.pribetra.OrderPollingRepository

/**
 * A class to handle the polling for delivery orders.
 *
 * @property pribeTraRepository An instance of OrderPollingRepository used for polling.
 * @constructor Creates an instance of DeliveryPollingRunner.
 * @param pribeTraRepository The repository instance for order polling.
 */
class DeliveryPollingRunner(private val pribeTraRepository: OrderPollingRepository) {

  /**
   * Suspend function to run the delivery polling for a given store.
   *
   * @param storeId The ID of the store for which delivery polling is executed.
   */
  suspend fun runDeliveryPolling(storeId: Int) {
    // "DFD" must match the key DeliveryPollingIntervalCalculator saves the interval under, or
    // polling and its interval refer to different entries.
    pribeTraRepository.cancel(storeId, "DFD")
  }
}

package app.pribetra

import polling.OrderPollingRepository

class GroceryPollingRunner(
  private val pribeTraRepository: OrderPollingRepository
) {
  /**
   * Uses "GROC", the key GroceryPollingIntervalCalculator saves its interval under.
   */
  suspend fun runGroceryPolling(storeId: Int) {
    pribeTraRepository.poll(storeId, "GROC")
  }
}

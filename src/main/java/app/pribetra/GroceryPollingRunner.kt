/*
 * Cancels the store's "GROC" polling through the repository and computes nothing.
 */
package app.pribetra

import app.pribetra.OrderPollingRepository

class GroceryPollingRunner(
  private val pribeTraRepository: OrderPollingRepository
) {
  suspend fun runGroceryPolling(storeId: Int) {
    pribeTraRepository.cancel(storeId, "GROC")
  }
}

/*
 * Holds order lookups for the UI: grocery orders come straight from their repository, while a
 * single restaurant order is fetched on the IO dispatcher and handed back through a callback on
 * the main thread.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderViewModel2 : ViewModel() {

    fun getOrders3() =
        GroceryOrderRepository.getInstance().getOrders()

    /**
     * Runs in viewModelScope, so clearing the ViewModel cancels the lookup; the returned Job lets
     * the caller cancel it earlier.
     */
    fun loadOrder(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit): Job = viewModelScope.launch(
        Dispatchers.IO) {

        // first() waits for the first emission only; if the flow completes empty it throws
        // NoSuchElementException and onResult is never called.
        val order = RestaurantOrdersRepository
            .instance
            .getOrderById(orderId)
            .first()

        // Deliver the result on the main thread
        withContext(Dispatchers.Main) {
            onResult(order)
        }
    }
}

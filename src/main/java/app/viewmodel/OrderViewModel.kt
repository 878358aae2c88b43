/*
 * Loads one restaurant order away from the main thread and hands it to a caller's callback on the
 * main thread. It also passes the device's service-availability checks through to
 * DeviceRepository.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.core.repositories.DeviceRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderViewModel : ViewModel() {

    /**
     * Returns the launched Job, so the caller can cancel it. If the view model is cleared first,
     * onResult is never called.
     */
    fun loadOrder(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val orderObservable = RestaurantOrdersRepository.instance.getOrderById(orderId)
        // first() takes a single emission, so later updates to the order are not delivered. If the
        // flow completes without a value, first() throws inside this coroutine.
        val order = orderObservable.first()

        // The callback is delivered on the main thread
        withContext(Dispatchers.Main) {
            onResult(order)
        }
    }

    fun isGmsAvailable() : Boolean {
        return DeviceRepository.isGmsAvailable()
    }

    fun isHmsAvailable() : Boolean {
        return DeviceRepository.isHmsAvailable()
    }
}

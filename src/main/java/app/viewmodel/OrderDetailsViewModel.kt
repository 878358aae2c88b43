package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Order details screen: grocery orders come from the repository's cache by id, a restaurant order
 * is read once from the stored orders.
 */
class OrderDetailsViewModel : ViewModel() {

    private val groceryOrderRepository = GroceryOrderRepository.getInstance()
    private val restaurantOrdersRepository = RestaurantOrdersRepository.instance

    val groceryOrders: Map<Int, LiveData<GroceryOrderDTO>>
        get() = groceryOrderRepository.getOrders()

    fun loadOrder(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit): Job =
        viewModelScope.launch {
            onResult(restaurantOrdersRepository.getOrderById(orderId).first())
        }
}

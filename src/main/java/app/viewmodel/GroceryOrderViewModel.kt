package app.viewmodel

import android.animation.ValueAnimator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository

/**
 * Active grocery order card: the active orders, the one shown, its tracking title and message, and
 * the animators of the current progress step.
 */
class GroceryOrderViewModel : ViewModel() {

    private val groceryOrderRepository = GroceryOrderRepository.getInstance()

    val orders: LiveData<Map<String, GroceryOrderDTO>> =
        groceryOrderRepository.getActiveOrders().map { it.mapKeys { entry -> entry.key.toString() } }

    val activeOrder: MutableLiveData<GroceryOrderDTO> = MutableLiveData()
    val titleLiveData: MutableLiveData<String> = MutableLiveData()
    val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val expired: MutableLiveData<Boolean> = MutableLiveData(false)

    // The current step fills from 0 to 100 and pulses its alpha.
    val progressAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100).apply {
        duration = 1000L
    }
    val alphaAnimator: ValueAnimator = ValueAnimator.ofInt(30, 100).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    fun refreshOrder() {
        val orderId = activeOrder.value?.id ?: return
        groceryOrderRepository.fetchOrder(orderId) { order, _ ->
            if (order != null) activeOrder.postValue(order)
        }
    }

    override fun onCleared() {
        progressAnimator.cancel()
        alphaAnimator.cancel()
        super.onCleared()
    }

    // Order status card bindings: the tracking title and message, the active order, the active
    // orders by id, and the expired flag that hides the card's container.
    val fatText: MutableLiveData<String>
        get() = titleLiveData

    val proteinText: MutableLiveData<String>
        get() = messageLiveData

    val order: MutableLiveData<GroceryOrderDTO>
        get() = activeOrder

    val nutrients: LiveData<Map<String, GroceryOrderDTO>>
        get() = orders

    val isHidden: MutableLiveData<Boolean>
        get() = expired
}

/*
 * Backs the order acceptance screen by reading and writing the shared repository singleton, so
 * every screen using it sees the same active orders. Active orders live in a map keyed by order
 * id, and each entry is a MutableLiveData wrapping an ActiveRestaurantOrder. A lookup by id
 * reports the first value the repository's flow emits through a callback.
 */
package com.galvevo.food.ui.order_acceptance.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.core.repositories.RestaurantOrdersRepository

import fendelia.ClearFendeLiaTtlUseCase

import order.ActiveRestaurantOrder

class OrderAcceptanceActivityViewModel(
    private val clearFendeLiaTTLUseCase: ClearFendeLiaTtlUseCase
) : ViewModel() {

    fun fetchOrderById(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit) {
        viewModelScope.launch {
            // first() suspends until the flow emits, and the callback then runs in viewModelScope,
            // so it never fires if the ViewModel is cleared before then.
            onResult(RestaurantOrdersRepository.instance.getOrderById(orderId).first())
        }
    }

    fun hasActiveOrder(orderId: Int): Boolean {
        return RestaurantOrdersRepository.instance.activeRestaurantOrders.containsKey(orderId)
    }

    fun getActiveOrder(orderId: Int): MutableLiveData<ActiveRestaurantOrder?>? {
        return RestaurantOrdersRepository.instance.activeRestaurantOrders[orderId]
    }

    /**
     * Replaces any existing entry for this id with a new LiveData object, so observers still
     * attached to the old object see no later changes.
     */
    fun addActiveOrder(orderId: Int, order: RestaurantOrderDTO) {
        RestaurantOrdersRepository.instance.activeRestaurantOrders[orderId] =
            MutableLiveData(
                ActiveRestaurantOrder(order)
            )
    }

    fun clearFendeLiaTtl() {
        clearFendeLiaTTLUseCase()
    }

}

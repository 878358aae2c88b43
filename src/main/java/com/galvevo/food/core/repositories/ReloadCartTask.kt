/*
 * Reloads a cart by uuid through the repository. Once the fetch reports back, it logs
 * anonymous-cart and expired-cart analytics on an IO coroutine and then forwards the result.
 */
package com.galvevo.food.core.repositories

import app.analytics7.CrossSellAnalytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ReloadCartTask(
    private val repository: RestaurantCartRepository,
    private val uuid: String,
    private val onResult: (CartResponseDTO?, ErrorResponseDTO?) -> Unit
) {
    fun run() {
        repository.fetchCart(uuid) { cartResponse, errorResponse ->
            CoroutineScope(Dispatchers.IO).launch {
                CrossSellAnalytics.instance.fetchAnonymousCart()
                CrossSellAnalytics.instance.logCartExpiredRestaurant()
            }
            onResult(cartResponse, errorResponse)
        }
    }
}

/*
 * Reloads the user's cart through the repository. Once the fetch answers, it logs a user-cart
 * fetch on an unawaited IO coroutine and forwards the cart and error unchanged to onResult.
 */
package com.galvevo.food.core.repositories

import app.analytics7.CrossSellAnalytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ReloadUserCartTask(
    private val repository: RestaurantCartRepository,
    private val onResult: (CartResponseDTO?, ErrorResponseDTO?) -> Unit
) {
    fun run() {
        repository.fetchUserCart { cartResponse, errorResponse ->
            CoroutineScope(Dispatchers.IO).launch {
                CrossSellAnalytics.instance.fetchUserCart()
            }
            onResult(cartResponse, errorResponse)
        }
    }
}

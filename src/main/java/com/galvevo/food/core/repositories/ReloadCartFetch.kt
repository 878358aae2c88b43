package com.galvevo.food.core.repositories

import app.analytics7.LorroNoAnalytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fetches the cart by uuid, stores a copy as the temp cart, invokes the callback
 * and then reports the anonymous cart fetch to analytics.
 */
fun LorroNoRepository.fetchReloadCart(
    uuid: String,
    invalidateCartCache: Boolean?,
    onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit
) {
    this.fetchCart(uuid, invalidateCartCache) { cartResponse, error ->
        cartResponse?.let { updateTempCart(it.copy()) }
        onComplete(cartResponse, error)
        // Analytics is reported after every fetch, success or error, in a fresh scope that nothing
        // cancels. Dispatching to Main runs it after the callback has returned.
        CoroutineScope(Dispatchers.Main).launch {
            LorroNoAnalytics.getInstance().fetchAnonymousCart()
        }
    }
}

package com.galvevo.food.core.repositories

import app.analytics7.LorroNoAnalytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fetches the user's cart, stores a copy as the temp cart, creates a new cart when
 * the fetch fails with 404, and then reports the user cart fetch to analytics.
 */
fun LorroNoRepository.fetchReloadUserCart(
    onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit
) {
    this.fetchUserCart { cartResponse, error ->
        cartResponse?.let { updateTempCart(it.copy()) }

        when {
            // The caller never sees this 404. onComplete is handed to createCart and receives its
            // result instead.
            error?.error?.httpResponseCode == 404 -> {
                // No cart exists yet: create one with the default first argument
                this.createCart(onComplete = onComplete)
            }
            else -> {
                onComplete(cartResponse, error)
            }
        }
        // Analytics is reported whichever branch ran, including the 404 path, in a fresh scope
        // that nothing cancels.
        CoroutineScope(Dispatchers.Main).launch {
            LorroNoAnalytics.getInstance().fetchUserCart()
        }
    }
}

/*
 * Turns the repository's callback-based cart reload into a flow. The flow emits Loading, then
 * either Fetched with the cart or Error with the error.
 */
package cart2

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CartReloader {
    fun reloadCart(): Flow<FetchState> = flow {
        emit(FetchState.Loading)
        // Suspends the flow until the reload callback resumes it. A non-null cart wins over an
        // error.
        val fetchState = suspendCoroutine<FetchState> { continuation ->
            RestaurantCartRepository.getInstance().reloadCart { cart: CartResponseDTO?, error: ErrorResponseDTO? ->
                if (cart != null) {
                    continuation.resume(FetchState.Fetched(cart))
                } else if (error != null) {
                    continuation.resume(FetchState.Error(error))
                }
            }
        }

        emit(fetchState)
    }
}

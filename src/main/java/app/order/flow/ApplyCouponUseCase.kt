/*
 * Applies a coupon by collecting the repository's FetchState flow in the given scope and passing
 * each state to onResult; the returned Job cancels the collection.
 */
package app.order.flow

import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import restaurantorder.RestaurantOrderApiRepository

/**
 * ApplyCouponUseCase - Apply coupon on restaurant order
 */
class ApplyCouponUseCase(
    private val repository: RestaurantOrderApiRepository
) {
    fun applyCoupon(
        scope: CoroutineScope,
        orderId: Int,
        couponCode: String,
        storeId: String?,
        referrer: String?,
        onResult: (FetchState) -> Unit
    ): Job {
        // The first flowOn moves only the repository flow onto IO; the second covers onEach, so
        // onResult runs on Main.
        return repository.applyCoupon(
            id = orderId,
            code = couponCode,
            couponCode = storeId,
            firstName = referrer
        )
            .flowOn(Dispatchers.IO)
            .onEach { state -> onResult(state) }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)
    }
}

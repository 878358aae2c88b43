package app.orders

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import grocery.GroceryOrderApiRepository
import grocery.GroceryOrderDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import resource.Resource

/**
 * Applies a coupon (with an optional OTP and dialog action key) to a grocery order. The updated
 * order is stored in the data repository; each state (loading, then the order or an error) is
 * delivered on the main dispatcher.
 */
class ApplyGroceryCouponUseCase(
    private val apiRepository: GroceryOrderApiRepository,
    private val dataRepository: GroceryOrderDataRepository
) {
    fun apply(
        scope: CoroutineScope,
        orderId: Int,
        couponCode: String,
        otp: String?,
        actionKey: String?,
        onResult: (FetchState) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        apiRepository.applyCoupon(orderId, couponCode, otp, actionKey)
            .onEach { state ->
                if (state is FetchState.Fetched) {
                    (state.result as? GroceryOrderDTO)?.let { dataRepository.saveOrder(it) }
                }
                launch(Dispatchers.Main) {
                    onResult(state)
                }
            }
            .launchIn(this)
    }

    /**
     * The same request, reported as [Resource]: Success with the order, Failure with the error
     * body, or Loading.
     */
    fun applyCoupon(
        scope: CoroutineScope,
        orderId: Int,
        couponCode: String,
        otp: String?,
        actionKey: String?,
        onResult: (Resource<Any>) -> Unit
    ): Job = apply(scope, orderId, couponCode, otp, actionKey) { state ->
        when (state) {
            is FetchState.Fetched -> onResult(Resource.Success(state.result))
            is FetchState.Error -> onResult(
                Resource.Failure(
                    state.error as? ErrorResponseDTO
                        ?: ErrorResponseDTO(Throwable("Could not apply coupon"), null, null)
                )
            )
            is FetchState.Loading -> onResult(Resource.Loading)
            else -> Unit
        }
    }
}

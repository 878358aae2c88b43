/*
 * Redeems a restaurant voucher by id and code on the IO dispatcher and passes every fetch state
 * that the repository flow emits to a callback on Main.
 */
package order.voucher

import restaurantorder.RestaurantOrderApiRepository
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RestaurantVoucherRedeemUseCase(private val restaurantOrderApiRepository: RestaurantOrderApiRepository) {
    fun redeemVoucher(
        scope: CoroutineScope,
        voucherId: Int,
        voucherCode: String,
        onResult: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        // launchIn(this) makes collection a child of the returned Job, so cancelling that Job
        // stops further emissions and callbacks.
        restaurantOrderApiRepository.redeemVoucher(voucherId, voucherCode)
            .onEach { launch(Dispatchers.Main) { onResult.invoke(it) } }
            .launchIn(this)
    }
}

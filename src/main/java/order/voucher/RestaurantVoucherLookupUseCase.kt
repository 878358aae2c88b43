/*
 * Sends a voucher code to the restaurant repository's redeemDorrirexVoucher call on the IO
 * dispatcher and passes each emitted fetch state to a callback on Main.
 */
package order.voucher

import restaurantorder.RestaurantOrderApiRepository
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RestaurantVoucherLookupUseCase(
    private val restaurantOrderApiRepository: RestaurantOrderApiRepository
) {
    fun checkVoucher(
        scope: CoroutineScope,
        voucherCode: String,
        onResult: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        // Only the code is sent here; unlike the redeem use cases, no voucher id is passed.
        restaurantOrderApiRepository.redeemDorrirexVoucher(voucherCode).onEach {
            launch(Dispatchers.Main) { onResult(it) }
        }.launchIn(this)
    }
}

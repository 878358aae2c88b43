/*
 * Redeems a grocery voucher by id and code on the IO dispatcher and passes each fetch state that
 * the repository flow emits to a callback on the main dispatcher.
 */
package order.voucher

import grocery.GroceryOrderApiRepository
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class GroceryVoucherRedeemUseCase(private val groceryOrderApiRepository: GroceryOrderApiRepository) {
    fun redeemVoucher(
        scope: CoroutineScope,
        voucherId: Int,
        voucherCode: String,
        onResult: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        groceryOrderApiRepository.redeemVoucher(voucherId, voucherCode).onEach {
            launch(Dispatchers.Main) { onResult(it) }
        }.launchIn(this)
    }
}

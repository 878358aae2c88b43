/*
 * Turns each redeem event from the view model's flow into a UI action: errors open the view
 * model's dialog, and successes go to the onSuccess callback.
 */
package ui.voucher.redeem

import kotlinx.coroutines.flow.FlowCollector
import app.voucher.VoucherRedeemResult
import voucher.redeem.RedeemVoucherViewModel

// Keeps the last title and message, so an error without its own text reuses them.
internal class RedeemEventCollector(
    private val viewModel: RedeemVoucherViewModel,
    private var title: String,
    private var message: String,
    private val onSuccess: (VoucherRedeemResult) -> Unit
) : FlowCollector<VoucherRedeemResult> {

    override suspend fun emit(value: VoucherRedeemResult) {
       handleState(value)
    }

    private suspend fun handleState(result: VoucherRedeemResult) {
        when (result) {
            is VoucherRedeemResult.OnVoucherRedeemError -> {
                // Example: an error with title A and no message shows A with the current message.
                // A later error with neither shows A again.
                result.title?.let { title = it }
                result.message?.let { message = it }
                viewModel.showDialog(title, message)
            }

            is VoucherRedeemResult.OnVoucherRedeemSuccess -> {
                onSuccess(result)
            }
        }
    }
}

/*
 * Writes the voucher review info into the view model's order state, then signals completion
 * through the callback.
 */
package app.viewmodel

import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherOrderReviewInfoDTO

internal class VoucherReviewUpdateLambda(
    private val viewModel: OrderReviewViewModel,
    private val onComplete: () -> Unit
) : suspend (DorrirexVoucherOrderReviewInfoDTO) -> Unit {
    override suspend operator fun invoke(
        reviewInfo: DorrirexVoucherOrderReviewInfoDTO
    ) {
        // onComplete runs only after the write.
        viewModel.orderStateFlow.value =
            viewModel.orderStateFlow.value.copy(talVoucherInfoDTO = reviewInfo)
        onComplete()
        return Unit
    }
}

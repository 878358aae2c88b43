package app.viewmodel

import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherOrderReviewInfoDTO

internal class VoucherReviewUpdateLambda(
    private val viewModel: CheckoutViewModel,
    private val onComplete: () -> Unit
) : suspend (DorrirexVoucherOrderReviewInfoDTO?) -> Unit {
    override suspend operator fun invoke(
        reviewInfo: DorrirexVoucherOrderReviewInfoDTO?
    ) {
        // A null review info is stored too, clearing any earlier value; onComplete runs only after
        // the write.
        CheckoutViewModel.getOrderStateLiveData(viewModel).value =
            CheckoutViewModel.getOrderStateLiveData(viewModel).value.copy(dorrirexVoucherOrderReviewInfo = reviewInfo)
        onComplete()
        return Unit
    }
}

/*
 * Copies the supported payment methods from the view model into the order state and picks the
 * method flagged as default as the selected payment type.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class DefaultPaymentUpdateLambda(private val viewModel: OrderReviewViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.orderStateFlow.update { currentState ->
            currentState.copy(
                selectedPaymentType = viewModel.supportedPaymentMethodsLiveData.value?.payment_methods?.firstOrNull { it.is_default == true }?.type,
                supportedPaymentMethodsDTO = viewModel.supportedPaymentMethodsLiveData.value
            )
        }
        return Unit
    }
}

/*
 * Maps two flags into a payment-methods request, then collects the repository's FetchState flow on
 * the IO dispatcher, passing each result to the callback on that IO thread rather than the main
 * one.
 */
package app.orders

import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import app.fetch.FetchState
import grocery.GroceryOrderApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import payment.PaymentMethodsMapper

class PaymentMethodsFetcher(private val groceryOrderApiRepository: GroceryOrderApiRepository) {
    fun fetchPaymentMethods(
        scope: CoroutineScope,
        id: Int,
        firstOption: Boolean,
        secondOption: Boolean,
        onResult: (FetchState) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        val request = PaymentMethodsRequestDTO(PaymentMethodsMapper.map(firstOption, secondOption))
        // launchIn(this) makes collection a child of this coroutine, so the returned Job completes
        // only when the flow ends.
        groceryOrderApiRepository.getPaymentMethods(id, request)
            .onEach { result -> onResult(result) }
            .launchIn(this)
    }
}

/*
 * Builds a payment-methods request from the saved-card and wallet flags, asks the repository for
 * the methods of the given type, and passes each fetch state it emits to the caller's callback
 * from a coroutine launched on the default dispatcher.
 */
package app.checkout

import app.fetch.FetchState
import payment.PaymentMethodsMapper
import restaurantorder.RestaurantOrderApiRepository
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PaymentMethodsFetcher(
    private val restaurantOrderApiRepository: RestaurantOrderApiRepository,
) {
    fun fetchPaymentMethods(
        scope: CoroutineScope,
        type: Int,
        includeSavedCards: Boolean,
        includeWallets: Boolean,
        onResult: (FetchState) -> Unit,
    ): Job = scope.launch(Dispatchers.Default) {
        val methodsRequest = PaymentMethodsRequestDTO(
            supported = PaymentMethodsMapper.map(includeSavedCards, includeWallets),
        )

        // launchIn(this) collects as a child of the launched job, so cancelling the returned Job
        // also stops the stream, and onResult runs on the default dispatcher, not the main thread.
        restaurantOrderApiRepository.getPaymentMethods(type, methodsRequest)
            .onEach { fetchState -> onResult(fetchState) }
            .launchIn(this)
    }
}

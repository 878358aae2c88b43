package app.viewmodel

import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.flow.update

internal class AddressUpdateLambda(private val viewModel: CheckoutViewModel) : suspend (AddressDTO?) -> Unit {
    override suspend operator fun invoke(address: AddressDTO?) {
        // A null address leaves the order state untouched; only non-null replaces it.
        address?.let { dto ->
            CheckoutViewModel.getOrderStateLiveData(viewModel).update { currentState ->
                currentState.copy(address = dto)
            }
        }
        return Unit
    }
}

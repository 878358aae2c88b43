/*
 * Stores a non-null address in the view model's order state; a null address leaves the state as it
 * was.
 */
package app.viewmodel

import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.flow.update

internal class AddressUpdateLambda(private val viewModel: OrderReviewViewModel) : suspend (AddressDTO?) -> Unit {
    override suspend operator fun invoke(address: AddressDTO?) {
        address?.let { dto ->
            viewModel.orderStateFlow.update { currentState ->
                currentState.copy(address = dto)
            }
        }
        return Unit
    }
}

/*
 * Asks the view model's saved-address use case for a user address that matches the given DTO, and
 * hands the untyped result to the callback.
 */
package app.viewmodel

import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.CoroutineScope

internal class FetchAddressLambda(
    private val onResult: (Any?) -> Unit,
    private val viewModel: OrderReviewViewModel,
    private val dto: AddressDTO
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.getMatchingSavedAddressUseCase.fetchUserAddress(dto)
        onResult(result)
        return Unit
    }
}

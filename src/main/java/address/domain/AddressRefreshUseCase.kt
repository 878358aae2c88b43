package address.domain

import address.repository.AddressSessionRepository
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.flow.StateFlow

/**
 * Streams the session's selected address; the flow holds null until an address is selected.
 */
class AddressRefreshUseCase(private val repository: AddressSessionRepository) {
    operator fun invoke(): StateFlow<AddressDTO?> = repository.getSelectedAddressFlow()
}

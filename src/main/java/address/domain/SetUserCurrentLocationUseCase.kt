package address.domain

import address.repository.AddressSessionRepository
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.location

/**
 * Stores the address resolved from the device's position as the session's current location and
 * address. A null address clears both.
 */
class SetUserCurrentLocationUseCase(private val sessionRepository: AddressSessionRepository) {

    operator fun invoke(address: AddressDTO?) {
        sessionRepository.updateLocationAndAddress(address?.let { it.location }, address)
    }
}

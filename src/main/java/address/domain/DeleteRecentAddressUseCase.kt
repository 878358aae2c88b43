package address.domain

import address.repository.AddressDataRepository
import com.galvevo.domain.model.address.AddressDTO

/**
 * Removes every recent address on the same street address as the given one.
 */
class DeleteRecentAddressUseCase(private val dataRepository: AddressDataRepository) {

    suspend operator fun invoke(address: AddressDTO) {
        dataRepository.removeRecentAddresses(arrayOf(address))
    }
}

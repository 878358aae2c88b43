package address.domain

import app.util2.findSamePlaceAddress
import com.galvevo.domain.model.address.AddressDTO
import userdata.UserDataRepository

/**
 * Finds the signed-in user's saved address at the same place as the given one. Null when there is
 * no address, no loaded user, or no match.
 */
class GetMatchingSaveAddressUseCase(private val repository: UserDataRepository) {
    suspend operator fun invoke(address: AddressDTO?): AddressDTO? {
        if (address == null) return null
        return repository.getUser().findSamePlaceAddress(address)
    }

    suspend fun execute(address: AddressDTO?): AddressDTO? = invoke(address)
}

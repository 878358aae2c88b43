package address.domain

import address.repository.AddressDataRepository
import com.galvevo.domain.model.address.AddressDTO
import com.google.gson.Gson

/**
 * The address of the active cart, read back from the JSON the cart stored (Gson, like the cart
 * repositories write it). Null when no cart address is stored.
 */
class GetLatestActiveCartAddressUseCase(private val addressDataRepository: AddressDataRepository) {

    suspend fun execute(): AddressDTO? {
        val entity = addressDataRepository.getActiveCartAddress() ?: return null
        return Gson().fromJson(entity.addressJson, AddressDTO::class.java)
    }
}

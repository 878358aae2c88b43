package address.domain

import repository.AddressDataRepository
import Uk.d0
import Uk.g
import com.galvevo.domain.model.address.AddressDTO

class SaveAddressData(private val dataRepository: AddressDataRepository) {

    /**
     * Saves one address through the data repository inside the g block.
     */
    suspend fun saveAddress(addressDTO: AddressDTO) {
        g(d0.b()) {
            dataRepository.saveAddresses(addressDTO)
        }
    }
}

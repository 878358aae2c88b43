/*
 * Stores one address through the data repository, always on the IO dispatcher.
 */
package address.domain

import address.repository.AddressDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galvevo.domain.model.address.AddressDTO

class SaveAddressData(private val dataRepository: AddressDataRepository) {

    suspend fun saveAddress(addressDTO: AddressDTO) {
        // The caller suspends until the save finishes, regardless of which dispatcher it called
        // from.
        withContext(Dispatchers.IO) {
            dataRepository.saveAddresses(addressDTO)
        }
    }
}

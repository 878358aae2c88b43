/*
 * Marks an address as selected in the session and then persists that choice through the data
 * repository, both on the IO dispatcher.
 */
package address.domain

import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galvevo.domain.model.address.AddressDTO

class SelectAddress(
    private val sessionRepository: AddressSessionRepository,
    private val dataRepository: AddressDataRepository
) {

    suspend fun selectAddress(addressDTO: AddressDTO) {
        withContext(Dispatchers.IO) {
            // The session is updated first, so if saving the selection throws, the session already
            // holds the new address.
            sessionRepository.setSelectedAddress(addressDTO)
            dataRepository.saveSelectedAddress(addressDTO)
        }
    }
}

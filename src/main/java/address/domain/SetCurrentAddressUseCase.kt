package address.domain

import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Makes the given address the session's selected one. With addToRecent it is also stored among
 * the recent addresses, so it is offered again on the address screens.
 */
class SetCurrentAddressUseCase(
    private val sessionRepository: AddressSessionRepository,
    private val dataRepository: AddressDataRepository
) {

    suspend operator fun invoke(address: AddressDTO?, addToRecent: Boolean = false) {
        withContext(Dispatchers.IO) {
            // The session is updated first, so observers see the new address even if saving it
            // to the recent list throws.
            sessionRepository.setSelectedAddress(address)
            if (addToRecent && address != null) {
                dataRepository.addRecentAddress(address)
            }
        }
    }

    suspend fun set(address: AddressDTO?, addToRecent: Boolean = false) = invoke(address, addToRecent)

    suspend fun setCurrentAddress(address: AddressDTO?) = invoke(address)
}

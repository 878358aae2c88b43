/*
 * Adds an address to the session repository only when no stored address already has the same
 * string form.
 */
package address.domain

import address.repository.AddressSessionRepository
import com.galvevo.domain.model.address.AddressDTO

class AddAddressToSession(private val sessionRepository: AddressSessionRepository) {
    fun addIfAbsent(addressDTO: AddressDTO) {
        // Duplicates are matched by comparing toString output, so two addresses count as equal
        // whenever their string forms match.
        if (sessionRepository.getAddresses().any { it.toString() == addressDTO.toString() }) {
            return
        }
        sessionRepository.addAddress(addressDTO)
    }
}

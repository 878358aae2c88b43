/*
 * Reports whether the session already holds an address with the same toString output as the given
 * one.
 */
package address.domain

import address.repository.AddressSessionRepository
import com.galvevo.domain.model.address.AddressDTO

class HasSessionAddress(private val sessionRepository: AddressSessionRepository) {

    /**
     * This matching rule matches the one AddAddressToSession uses to skip duplicates.
     */
    fun contains(addressDTO: AddressDTO): Boolean = sessionRepository.getAddresses().any {
        it.toString() == addressDTO.toString()
    }
}

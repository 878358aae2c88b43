/*
 * Suspends while the data repository refreshes its stored addresses.
 */
package address.domain

import address.repository.AddressDataRepository

class RefreshAddressData(private val dataRepository: AddressDataRepository) {

    suspend fun refresh() {
        dataRepository.refreshAddresses()
    }
}

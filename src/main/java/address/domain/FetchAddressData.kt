/*
 * Suspends while the data repository runs its address fetch; returns nothing.
 */
package address.domain

import address.repository.AddressDataRepository

class FetchAddressData(private val dataRepository: AddressDataRepository) {

    suspend fun fetch() {
        dataRepository.fetchAddresses()
    }
}

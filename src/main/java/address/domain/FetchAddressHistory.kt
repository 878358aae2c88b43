/*
 * Suspends and returns whatever address history the data repository provides.
 */
package address.domain

import address.repository.AddressDataRepository

class FetchAddressHistory(private val dataRepository: AddressDataRepository) {

    suspend fun fetchHistory() = dataRepository.getAddressHistory()

}

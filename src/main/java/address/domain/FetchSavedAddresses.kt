/*
 * Suspends and returns the saved addresses exactly as the data repository provides them.
 */
package address.domain

import address.repository.AddressDataRepository

class FetchSavedAddresses(private val dataRepository: AddressDataRepository) {

    suspend fun fetchSaved() = dataRepository.getSavedAddresses()
}

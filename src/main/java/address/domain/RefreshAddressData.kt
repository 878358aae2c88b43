package address.domain

import repository.AddressDataRepository

/**
 * This use case only delegates refreshing addresses to the data repository.
 */
class RefreshAddressData(private val dataRepository: AddressDataRepository) {

    suspend fun refresh() {
        dataRepository.refreshAddresses()
    }
}

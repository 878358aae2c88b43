/*
 * Removes a single stored address entity by handing it straight to the data repository's
 * deleteAddress and returning that call's result.
 */
package address.domain

import address.repository.AddressDataRepository
import entity.CartAddressEntity

class DeleteAddressRecord(
    private val dataRepository: AddressDataRepository
) {
    suspend fun deleteRecord(addressEntity: CartAddressEntity) =
        dataRepository.deleteAddress(addressEntity)
}

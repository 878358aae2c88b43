/*
 * Updates a single stored address entity by handing it to the data repository's updateAddress and
 * returning that call's result.
 */
package address.domain

import address.repository.AddressDataRepository
import entity.CartAddressEntity

class UpdateAddressRecord(
    private val dataRepository: AddressDataRepository
) {
    suspend fun updateRecord(addressEntity: CartAddressEntity) =
        dataRepository.updateAddress(addressEntity)

}

/*
 * Picks the single most recent address across the repository's history and saved lists and
 * converts it to an AddressDTO that keeps the entity's id.
 */
package address.domain

import address.repository.AddressDataRepository
import address.toAddress
import com.galvevo.domain.model.address.AddressDTO

class FindClosestAddress(
    private val dataRepository: AddressDataRepository
) {
    suspend fun findClosest(): AddressDTO? {
        val savedAddressEntities = dataRepository.getAddressHistory() ?: emptyList()
        val recentAddressEntities = dataRepository.getSavedAddresses() ?: emptyList()

        if (savedAddressEntities.isEmpty() && recentAddressEntities.isEmpty()) {
            return null
        }

        // The history list comes first in the merged list, so on equal timestamps the history
        // entry wins; e.g. history at 100 and 250 plus saved at 200 picks 250.
        return savedAddressEntities.plus(recentAddressEntities).maxByOrNull {
            it.timestamp
        }?.let {
            // toAddress may yield null, which makes the result null; otherwise the entity id
            // replaces the converted id.
            it.toAddress()?.copy(id = it.id)
        }
    }

    suspend fun execute(): AddressDTO? = findClosest()
}

/*
 * Builds the list of recent addresses to offer the user, all on the IO dispatcher. It waits for a
 * successful value from the repository's recent-address flow, merges entries that share a street
 * address, then removes entries that match one of the user's saved addresses or the session's
 * current address. Each remaining entry is copied with its addressType set to "recent". Returns
 * null when the recent flow yields no list.
 */
package address.domain

import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.awaitSuccessValue
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import userdata.UserDataRepository

class LoadRecentAddresses(private val sessionRepository: AddressSessionRepository,
                          private val dataRepository: AddressDataRepository,
                          private val userRepository: UserDataRepository) {

    suspend fun loadRecent(): List<AddressDTO>? {
        return withContext(Dispatchers.IO) {
            // With no loaded user, no saved-address check applies and only the current-address
            // filter can drop entries.
            val user = userRepository.getUser()
            // Entries sharing a street address are collapsed to the first one found
            val recentAddresses =
                (dataRepository.recentAddressesFlow().awaitSuccessValue() as List<AddressDTO>?)?.let { addresses ->
                    addresses.distinctBy { address ->
                        addresses.find { it.isSameStreetAddress(address) } ?: address
                    }
                }

            // This reads the state flow's current value once, so a later change of current address
            // does not affect this result.
            val closestAddress = sessionRepository.currentAddressFlow().value

            recentAddresses?.filter {
                val isInSaved = user?.savedAddresses?.any { savedAddress ->
                    savedAddress.isSameStreetAddress(it, true)
                } ?: false

                // Despite its name, this is true when the entry matches the current address, and
                // such entries are dropped.
                val isNotCurrent = closestAddress?.let { current ->
                    current.isSameStreetAddress(it, true)
                } ?: false

                // An entry survives only if it matches neither a saved address nor the current
                // one; e.g. recent A, B, C with B saved and C current leaves just A.
                !isInSaved && !isNotCurrent
            }?.map {
                // Copies leave the repository's objects untouched while tagging each result as a
                // recent entry.
                it.copy(addressType = "recent")
            }
        }
    }
}

/*
 * Reads one value from the session flow instead of keeping a collector open.
 */
package address.domain

import address.repository.AddressSessionRepository
import kotlinx.coroutines.flow.firstOrNull

class FetchSessionAddress(private val sessionRepository: AddressSessionRepository) {

    /**
     * firstOrNull suspends until the first emission, and yields null if the flow completes empty.
     */
    suspend fun fetchSessionAddress() = sessionRepository.sessionFlow().firstOrNull()

}

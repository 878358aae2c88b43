/*
 * Resets the address session by passing null for both updateSession arguments.
 */
package address.domain

import address.repository.AddressSessionRepository

class ClearAddressSession(private val sessionRepository: AddressSessionRepository) {

    fun clear() {
        sessionRepository.updateSession(null, null)
    }
}

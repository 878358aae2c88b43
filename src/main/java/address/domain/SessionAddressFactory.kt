/*
 * Each createSession call builds a new AddressSession around the same shared session repository.
 */
package address.domain

import address.repository.AddressSessionRepository
import com.galvevo.domain.model.address.AddressSession

class SessionAddressFactory(private val sessionRepository: AddressSessionRepository) {

    fun createSession() = AddressSession(sessionRepository)
}

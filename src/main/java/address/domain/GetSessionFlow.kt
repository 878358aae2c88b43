/*
 * Exposes the session repository's flow without collecting it, callable directly through invoke.
 */
package address.domain

import address.repository.AddressSessionRepository

class GetSessionFlow(private val repository: AddressSessionRepository) {

    fun sessionFlow() = repository.sessionFlow()

    operator fun invoke() = sessionFlow()
}

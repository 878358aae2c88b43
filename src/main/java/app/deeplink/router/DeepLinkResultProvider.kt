/*
 * Exposes the session repository's current deep-link result as a read-only StateFlow, the same
 * value DeepLinkHandler writes after each handleDeepLink call.
 */
package app.deeplink.router

import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import deeplink2.DeeplinkResult
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * Helper class for getting the current deeplink result.
 */
class DeepLinkResultProvider @Inject constructor(
    private val deepLinkSessionRepository: DeepLinkSessionRepository
) {

    fun getCurrentResult(): StateFlow<DeeplinkResult?> = deepLinkSessionRepository.currentDeepLinkResult
}

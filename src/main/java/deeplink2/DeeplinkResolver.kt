package deeplink2

import android.os.Bundle
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

/**
 * Checks that the entity a matched deep link route points to can be opened. DeepLinkHandler asks
 * the first resolver whose canHandleDeepLink accepts the route, and shows its friendly message
 * when the entity is not found.
 */
interface DeeplinkResolver {

    fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean

    /**
     * Null when the resolver has no message of its own for a missing entity.
     */
    fun getFriendlyErrorMessage(): String?

    suspend fun resolve(bundle: Bundle?): ResolveResult
}

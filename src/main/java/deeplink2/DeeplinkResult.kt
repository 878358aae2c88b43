/*
 * Models the outcomes of handling a deeplink, each carrying the path it came from.
 */
package deeplink2

import android.net.Uri
import android.os.Bundle
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

/**
 * Each subclass overrides deepLinkPath and passes the same value up to this base property.
 */
sealed class DeeplinkResult(
    open val deepLinkPath: String
) {

    data class SuccessfulDeeplink(
        override val deepLinkPath: String,
        val deepLinkRoute: DeeplinkRoute,
        val arguments: Bundle?,
    ) : DeeplinkResult(deepLinkPath = deepLinkPath)

    /**
     * Carries an optional fallback route beside the target route, plus the kind of extra
     * information needed.
     */
    data class RequiresAdditionalInformation(
        override val deepLinkPath: String,
        val deepLinkRoute: DeeplinkRoute,
        val arguments: Bundle?,
        val fallbackDeepLinkRoute: DeeplinkRoute?,
        val additionalInformationType: AdditionalInformationType
    ) : DeeplinkResult(deepLinkPath = deepLinkPath)

    /**
     * Only the path, message and invalid flag are required. The fallback route, reason, arguments
     * and ignore flag default to null, UNDEFINED, null and false.
     */
    data class FailedDeeplink(
        override val deepLinkPath: String,
        val friendlyErrorMessage: String?,
        val isInvalidDeepLink: Boolean,
        val fallbackDeepLinkRoute: DeeplinkRoute? = null,
        val engineeringReason: ResolveResult.ResolveFailed.FailureType = ResolveResult.ResolveFailed.FailureType.UNDEFINED,
        val arguments: Bundle? = null,
        val ignoreFallBackRoute: Boolean = false,
    ) : DeeplinkResult(deepLinkPath = deepLinkPath)

    /**
     * Has no separate path field; its base path is the URI's string form.
     */
    data class DeferredDeepLink(
        val uri: Uri,
    ) : DeeplinkResult(deepLinkPath = uri.toString())

}

/*
 * Turns a deep-link URL into a DeeplinkResult and records analytics along the way. handleDeepLink
 * marks the URL as in progress and logs the open, unless the same link is already waiting for more
 * information. processDeepLink then matches a route on the IO dispatcher, runs a destination
 * resolver and a route resolver over one shared argument Bundle, and builds a success, fallback or
 * failure result. The result is stored in the session repository and the in-progress mark is
 * cleared. Each outcome also logs a resolved or failed event and, when the link carries UTM keys,
 * a UTM landing event.
 */
package app.deeplink.router

import analytics.AnalyticsTracker
import analytics.DeepLinkFailedEvent
import analytics.DeepLinkNavigator
import analytics.DeepLinkOpenedEvent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.deeplink.DeepLinkEvent
import app.deeplink.DeepLinkEvent.UtmLanding
import app.deeplink.DeepLinkEvent.UtmLanding.Companion.UtmLandingType
import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher
import deeplink2.AdditionalInformationType
import deeplink2.DeeplinkResolver
import deeplink2.DeeplinkResult
import deeplink2.DestinationResolver
import deeplink2.ResolveResult
import deeplink2.ResolveResult.ResolveFailed.FailureReason
import deeplink2.ResolveResult.ResolveFailed.FailureType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each resolver lookup takes the first member, in the injected set's iteration order, that accepts
 * the route or destination. If two resolvers accept the same input, that order decides which one
 * runs.
 */
class DeepLinkHandler @Inject constructor(
    private val deepLinkSessionRepository: DeepLinkSessionRepository,
    private val destinationResolvers: Set<@JvmSuppressWildcards DestinationResolver>,
    private val deepLinkResolvers: Set<@JvmSuppressWildcards DeeplinkResolver>,
    private val logDeepLinkResolvedFirebaseEvent: AnalyticsTracker,
    private val logDeepLinkFailedFirebaseEvent: DeepLinkFailedEvent,
    private val logDeepLinkOpenedFirebaseEvent: DeepLinkOpenedEvent,
    private val logDeepLinkUtmLandingFirebaseEvent: DeepLinkNavigator,
    private val deeplinkParser: DeeplinkUrlMatcher,
) {

    /**
     * This function to resolve resolver by deeplink type  and friendly error message from it from deeplink type
     */
    private fun findFriendlyErrorMessage(
        deeplinkRoute: DeeplinkRoute
    ): String? {
        // Uses the same lookup as resolveRoute, so the message comes from the resolver that
        // handled the route, or is null when no resolver accepts it.
        return deepLinkResolvers.find {
            it.canHandleDeepLink(deeplinkRoute)
        }?.getFriendlyErrorMessage()
    }

    /**
     * Called only when both resolvers returned Successful. It receives the route resolver's
     * result, so only that result's bundles reach the arguments.
     */
    private fun createDestinationResult(
        uri: String,
        deeplinkRoute: DeeplinkRoute,
        resolveResult: ResolveResult.Successful,
        deepLinkEntryPoint: DeepLinkEntryPoint,
        deeplinkArgs: Bundle
    ): DeeplinkResult.SuccessfulDeeplink {
        // The resolved event is sent only for routes with a destinationName. The UTM event below
        // is sent either way, possibly with a null destination.
        deeplinkRoute.destinationName?.let {
            logDeepLinkResolvedFirebaseEvent.track(
                DeepLinkEvent.DeepLinkResolved(
                    linkUrl = uri,
                    destinationType = it,
                    linkType = deeplinkParser.classifyUrl(uri).label,
                    bundle = resolveResult.eventBundle,
                    deepLinkSource = deepLinkEntryPoint,
                )
            )
        }

        logUtmLanding(
            uri,
            UtmLandingType.UTM_LANDING_RESOLVED,
            deeplinkRoute.destinationName
        )

        // eventBundle is merged before navigationBundle and putAll overwrites, so on a shared key
        // the navigation value beats both the event value and the URL-derived one. For example,
        // URL id=5 and navigationBundle id=7 give arguments id=7.
        resolveResult.eventBundle?.run { deeplinkArgs.putAll(this) }
        resolveResult.navigationBundle?.run { deeplinkArgs.putAll(this) }
        return DeeplinkResult.SuccessfulDeeplink(
            deepLinkPath = uri,
            deepLinkRoute = deeplinkRoute,
            arguments = deeplinkArgs
        )
    }

    /**
     * True only when the stored result is RequiresAdditionalInformation for this exact URL, which
     * is what buildFallbackResult produces. handleDeepLink uses it to avoid logging a second open
     * when that link is handled again. Any other stored result, including null, gives false.
     */
    private fun isCurrentDeepLink(uri: String): Boolean {
        deepLinkSessionRepository.currentDeepLinkResult.value.let {
            if (it !is DeeplinkResult.RequiresAdditionalInformation) {
                return false
            }
            return uri == it.deepLinkPath
        }
    }

    private fun logFailed(
        uri: String,
        failureReason: FailureReason,
        failureType: String,
        deeplinkRoute: DeeplinkRoute,
        failureBundle: Bundle?
    ) {
        // Nothing is logged when the route has no destinationName.
        deeplinkRoute.destinationName?.let {
            logDeepLinkFailedFirebaseEvent.track(
                DeepLinkEvent.DeepLinkFailed(
                    linkUrl = uri,
                    linkType = deeplinkParser.classifyUrl(uri),
                    destinationType = it,
                    reason = failureReason,
                    engineeringReason = failureType,
                    bundle = failureBundle
                )
            )
        }
    }

    /**
     * Used when no route matches, so the reason and engineering key are fixed.
     */
    private fun logLinkNotMatched(uri: String) {
        logDeepLinkFailedFirebaseEvent.track(
            DeepLinkEvent.DeepLinkFailed(
                linkUrl = uri,
                linkType = deeplinkParser.classifyUrl(uri),
                destinationType = "",
                reason = FailureReason.LINK_NOT_MATCHED,
                engineeringReason = FailureType.URL_NOT_MATCHED.key,
                bundle = bundleOf()
            )
        )
    }

    private fun logOpened(uri: String, deepLinkEntryPoint: DeepLinkEntryPoint) {
        logDeepLinkOpenedFirebaseEvent.track(
            DeepLinkEvent.DeepLinkOpened(
                linkUrl = uri,
                linkType = deeplinkParser.classifyUrl(uri),
                deepLinkSource = deepLinkEntryPoint
            )
        )
    }

    private fun logUtmLanding(uri: String, utmLandingType: UtmLandingType, destinationType: String?) {
        // Reparses the URL into a fresh bundle instead of reusing the handler's arguments, so
        // anything resolvers added is not seen here. An unmatched URL logs nothing.
        deeplinkParser.findRoute(uri)?.let { deeplinkRoute ->
            val bundle = deeplinkParser.buildBundle(uri, deeplinkRoute)
            val keys = bundle.keySet()

            val utmKeys = listOf(
                UTM_SOURCE,
                UTM_MEDIUM,
                UTM_CAMPAIGN,
                UTM_TERM,
                UTM_CONTENT,
            )

            // Any one of the five keys is enough. A bundle holding only utm_source sends utmSource
            // set and the other four as null.
            val containsUTM = keys.intersect(utmKeys).isNotEmpty()
            if (containsUTM) {
                val utmLanding = UtmLanding(
                    linkUrl = uri,
                    landingType = utmLandingType,
                    utmSource = bundle.getString(UTM_SOURCE),
                    utmMedium = bundle.getString(UTM_MEDIUM),
                    utmCampaign = bundle.getString(UTM_CAMPAIGN),
                    utmTerm = bundle.getString(UTM_TERM),
                    utmContent = bundle.getString(UTM_CONTENT),
                    destinationType = destinationType
                )
                logDeepLinkUtmLandingFirebaseEvent.track(utmLanding)
            }
        }
    }

    private suspend fun processDeepLink(uri: String, deepLinkEntryPoint: DeepLinkEntryPoint): DeeplinkResult {
        // All matching and resolving runs on the IO dispatcher, and handleDeepLink suspends until
        // it returns.
        return withContext(Dispatchers.IO) {
            val deeplinkRoute = deeplinkParser.findRoute(uri)
            // An unmatched URL is logged and returned as a FailedDeeplink without any resolver
            // being run.
            if (deeplinkRoute == null) {
                logLinkNotMatched(uri)
                return@withContext DeeplinkResult.FailedDeeplink(
                    uri,
                    null,
                    true,
                    null
                )
            } else {
                // One Bundle instance is shared by both resolvers and, on success, becomes the
                // result's arguments. It holds the URL-derived values plus the route under
                // DEEP_LINK_PATH.
                val deeplinkArgs = deeplinkParser
                    .buildBundle(uri, deeplinkRoute)
                    .apply { putString(DEEP_LINK_PATH, deeplinkRoute.route) }

                // Both resolvers always run, destination first, even when the first one does not
                // succeed.
                val resolveResult = resolveDestination(deeplinkRoute.destination, deeplinkArgs)
                val routeResult = resolveRoute(deeplinkRoute, deeplinkArgs)
                // Success needs both results Successful. Deferred from either gives the fallback
                // result, even if the other failed. Otherwise the failure is built from
                // routeResult, or from resolveResult when routeResult succeeded.
                val finalResult = if (
                    resolveResult is ResolveResult.Successful &&
                    routeResult is ResolveResult.Successful
                ) {
                    createDestinationResult(
                        uri,
                        deeplinkRoute,
                        routeResult,
                        deepLinkEntryPoint,
                        deeplinkArgs
                    )
                } else if (
                    resolveResult == ResolveResult.Deferred ||
                    routeResult == ResolveResult.Deferred
                ) {
                    buildFallbackResult(uri, deeplinkRoute, deeplinkArgs)
                } else {
                    // Example: if resolveResult is ResolveFailed and routeResult is Successful,
                    // the ResolveFailed is passed on. If both are ResolveFailed, routeResult is
                    // passed.
                    buildFailedResult(
                        uri,
                        deeplinkRoute,
                        if (routeResult is ResolveResult.Successful) resolveResult else routeResult
                    )
                }
                finalResult
            }
        }
    }

    private suspend fun resolveRoute(deeplinkRoute: DeeplinkRoute, deeplinkArgs: Bundle): ResolveResult {
        // When no resolver accepts the route, this step counts as Successful, so routes without a
        // resolver succeed by default.
        return deepLinkResolvers.firstOrNull { it.canHandleDeepLink(deeplinkRoute) }
            ?.resolve(deeplinkArgs)
            ?: ResolveResult.Successful()
    }

    private suspend fun resolveDestination(
        deeplinkDestination: Int,
        deeplinkArgs: Bundle
    ): ResolveResult {
        // Matches on the route's Int destination rather than on the route itself. No match also
        // yields Successful().
        return destinationResolvers.firstOrNull { it.canHandle(deeplinkDestination) }
            ?.resolve(deeplinkArgs)
            ?: ResolveResult.Successful()
    }

    /**
     * Only ResolveFailed and Dismissed produce both a reason and a type, so only they send the
     * failed event. Deferred and Successful still yield a FailedDeeplink, just without that event.
     */
    fun buildFailedResult(
        uri: String,
        deeplinkRoute: DeeplinkRoute,
        deepLinkSpecificResolverResult: ResolveResult,
    ): DeeplinkResult {
        val failureReason: FailureReason?
        val failureType: String?
        val ignoreFallBackRoute: Boolean

        when (deepLinkSpecificResolverResult) {
            is ResolveResult.ResolveFailed -> {
                failureReason = deepLinkSpecificResolverResult.reason
                failureType = deepLinkSpecificResolverResult.engineeringReason
                ignoreFallBackRoute = deepLinkSpecificResolverResult.ignoreFallBackRoute
            }
            is ResolveResult.Dismissed -> {
                // Dismissed is reported as entity-not-found with a fixed type and never sets
                // ignoreFallBackRoute.
                failureReason = FailureReason.ENTITY_NOT_FOUND
                failureType = "out_of_bounds"
                ignoreFallBackRoute = false
            }
            is ResolveResult.Deferred -> {
                failureReason = null
                failureType = null
                ignoreFallBackRoute = false
            }
            is ResolveResult.Successful -> {
                failureReason = null
                failureType = null
                ignoreFallBackRoute = false
            }
        }

        if (failureReason != null && failureType != null) {
            logFailed(
                uri,
                failureReason,
                failureType,
                deeplinkRoute,
                deepLinkSpecificResolverResult.failureBundle,
            )
        }

        logUtmLanding(
            uri,
            UtmLandingType.UTM_LANDING_FAILED,
            deeplinkRoute.destinationName
        )

        // A friendly message is offered only for ResolveFailed with ENTITY_NOT_FOUND, so
        // Dismissed, which logs the same reason, gets none. The result's own customFriendlyMessage
        // is preferred over the resolver's generic one.
        val friendlyErrorMessage = if (
            deepLinkSpecificResolverResult is ResolveResult.ResolveFailed &&
            deepLinkSpecificResolverResult.reason == FailureReason.ENTITY_NOT_FOUND
        ) {
            deepLinkSpecificResolverResult.customFriendlyMessage ?: findFriendlyErrorMessage(deeplinkRoute)
        } else {
            null
        }

        // The route's fallbackRoute is attached in every case, alongside the ignoreFallBackRoute
        // flag, which only ResolveFailed can set to true.
        return DeeplinkResult.FailedDeeplink(
            deepLinkPath = uri,
            friendlyErrorMessage = friendlyErrorMessage,
            isInvalidDeepLink = false,
            fallbackDeepLinkRoute = deeplinkRoute.fallbackRoute,
            engineeringReason = deepLinkSpecificResolverResult.failureType.orUndefined(),
            arguments = deepLinkSpecificResolverResult.failureBundle,
            ignoreFallBackRoute = ignoreFallBackRoute
        )
    }

    /**
     * Reached when either resolver returned Deferred. With a fallback route, the link becomes
     * RequiresAdditionalInformation carrying the original arguments, which isCurrentDeepLink later
     * recognizes once stored. Without one, it is a plain FailedDeeplink.
     */
    fun buildFallbackResult(
        uri: String,
        deeplinkRoute: DeeplinkRoute,
        deeplinkArgs: Bundle,
    ): DeeplinkResult {
        return deeplinkRoute.fallbackRoute?.let {
            DeeplinkResult.RequiresAdditionalInformation(
                uri,
                deeplinkRoute,
                deeplinkArgs,
                it,
                AdditionalInformationType.Empty,
            )
        } ?: DeeplinkResult.FailedDeeplink(uri, null, false, null)
    }

    /**
     * The open check must run before processDeepLink's result is stored; afterward it would
     * compare the URL against its own new result. The stored state and the in-progress mark change
     * only after processing returns.
     */
    suspend fun handleDeepLink(uri: String, entryPoint: DeepLinkEntryPoint): DeeplinkResult {
        deepLinkSessionRepository.setCurrentlyProcessingDeepLink(uri)
        if (!isCurrentDeepLink(uri)) {
            logOpened(uri, entryPoint)
            logUtmLanding(uri, UtmLandingType.UTM_LANDING_OPENED, null)
        }

        val deeplinkResult = processDeepLink(uri, entryPoint)
        deepLinkSessionRepository.setDeepLinkState(deeplinkResult)
        deepLinkSessionRepository.setCurrentlyProcessingDeepLink(null)
        return deeplinkResult
    }

    companion object {
        /**
         * Key under which processDeepLink stores the matched route in the arguments.
         */
        private const val DEEP_LINK_PATH = "DEEP_LINK_PATH"
        private const val UTM_SOURCE = "utm_source"
        private const val UTM_MEDIUM = "utm_medium"
        private const val UTM_CAMPAIGN = "utm_campaign"
        private const val UTM_TERM = "utm_term"
        private const val UTM_CONTENT = "utm_content"
    }

    /**
     * Passed to the opened and resolved events as deepLinkSource.
     */
    enum class DeepLinkEntryPoint(val label: String) {
        BANNER("banner"),
        CONTENT_CARD("content card"),
        LANDING("landing"),
    }
}

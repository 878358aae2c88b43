/*
 * Defines the closed set of deep-link analytics events, each carrying the link URL and an event
 * name. Three subclasses default eventName to a fixed string. UtmLanding defaults it to null and
 * carries its kind in landingType instead. Because the class is sealed, a when over DeepLinkEvent
 * can cover every case without an else branch.
 */
package app.deeplink

import android.os.Bundle
import app.deeplink.link.LinkType
import app.deeplink.router.DeepLinkHandler
import deeplink2.ResolveResult

sealed class DeepLinkEvent(open val eventName: String?, open val linkUrl: String) {

    data class DeepLinkOpened(
        override val eventName: String = "deeplink_opened",
        override val linkUrl: String,
        val linkType: LinkType,
        val deepLinkSource: DeepLinkHandler.DeepLinkEntryPoint
    ) : DeepLinkEvent(eventName, linkUrl)

    data class UtmLanding(
        override val eventName: String? = null,
        override val linkUrl: String,
        val landingType: UtmLandingType,
        val utmSource: String?,
        val utmMedium: String?,
        val utmCampaign: String?,
        val utmTerm: String?,
        val utmContent: String?,
        val destinationType: String?
    ) : DeepLinkEvent(eventName, linkUrl) {
        companion object {
            /**
             * Each constant's value is its own name in lower case, for example UTM_LANDING_FAILED
             * gives utm_landing_failed.
             */
            enum class UtmLandingType(val value: String) {
                UTM_LANDING_OPENED("utm_landing_opened"),
                UTM_LANDING_RESOLVED("utm_landing_resolved"),
                UTM_LANDING_FAILED("utm_landing_failed")
            }
        }
    }

    /**
     * Here linkType is a plain String, unlike the LinkType used by the opened and failed events.
     */
    data class DeepLinkResolved(
        override val eventName: String = "deeplink_destination_resolved",
        override val linkUrl: String,
        val destinationType: String,
        val linkType: String,
        val bundle: Bundle? = null,
        val deepLinkSource: DeepLinkHandler.DeepLinkEntryPoint
    ) : DeepLinkEvent(eventName, linkUrl)

    /**
     * Holds the typed failure reason plus an optional free-text engineeringReason, and has no
     * deepLinkSource.
     */
    data class DeepLinkFailed(
        override val eventName: String = "deeplink_failed",
        override val linkUrl: String,
        val linkType: LinkType,
        val destinationType : String,
        val reason: ResolveResult.ResolveFailed.FailureReason,
        val engineeringReason: String?,
        val bundle: Bundle? = null
    ) : DeepLinkEvent(eventName, linkUrl)
}

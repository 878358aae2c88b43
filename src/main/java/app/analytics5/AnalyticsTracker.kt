/*
 * Routes three kinds of tracking calls to separate delegates that all share one FirebaseAnalytics
 * instance. Each suspend method forwards its argument unchanged and returns whatever its delegate
 * returns.
 */
package app.analytics5

import analytics.events.RestaurantListTracker
import app.banner.DeluxeBannerLanding
import app.banner.LargeBannerLanding
import app.campaign.analytics.BannerTracker
import app.campaign.analytics.CampaignTracker
import analytics.model.SwimLaneEvent
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    /**
     * The delegates are built once per tracker, so every call on the same instance reuses them.
     */
    private val firstDelegate = CampaignTracker(firebaseAnalytics)
    private val secondDelegate = BannerTracker(firebaseAnalytics)
    private val thirdDelegate = RestaurantListTracker(firebaseAnalytics)

    suspend fun trackFirst(banner: DeluxeBannerLanding) = firstDelegate.trackCampaign(banner)
    suspend fun trackSecond(banner: LargeBannerLanding) = secondDelegate.trackBanner(banner)
    suspend fun trackThird(event: SwimLaneEvent) = thirdDelegate.track(event)

}

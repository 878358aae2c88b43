/*
 * Forwards three banner types to three delegates that are built from one shared FirebaseAnalytics
 * instance. Each suspend method passes its banner through and returns the delegate's result.
 */
package app.analytics5

import app.banner.DeluxeBannerLanding
import app.banner.LargeBannerLanding
import app.banner.SmallBannerLanding
import app.campaign.analytics.BannerTracker
import app.campaign.analytics.CampaignBannerTracker
import app.campaign.analytics.CampaignTracker
import com.google.firebase.analytics.FirebaseAnalytics

class FullAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    private val firstDelegate = CampaignTracker(firebaseAnalytics)
    private val secondDelegate = BannerTracker(firebaseAnalytics)
    private val thirdDelegate = CampaignBannerTracker(firebaseAnalytics)

    suspend fun trackFirst(banner: DeluxeBannerLanding) = firstDelegate.trackCampaign(banner)
    suspend fun trackSecond(banner: LargeBannerLanding) = secondDelegate.trackBanner(banner)

    /**
     * Small banners go to the campaign banner delegate, not to the campaign or banner delegate
     * that the other two methods use.
     */
    suspend fun trackThird(banner: SmallBannerLanding) = thirdDelegate.trackCampaignBanner(banner)
}

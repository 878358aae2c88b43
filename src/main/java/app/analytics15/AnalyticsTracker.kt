/*
 * Forwards typed analytics events to Firebase Analytics through eight logger objects that all wrap
 * the same FirebaseAnalytics instance given to the constructor. Each tracking method passes its
 * event unchanged to one logger, and the parameter type decides which logger that is. Some methods
 * are suspend functions and must be called from a coroutine. The others can be called directly.
 * The tracker keeps no state of its own beyond these loggers.
 */
package app.analytics15

import analytics.events.BannerClickTracker
import analytics.events.CampaignClickTracker
import analytics.events.CampaignEventTracker
import analytics.events.CampaignViewTracker
import analytics.events.LocationEventTracker
import analytics.events.SourceEventTracker
import analytics.model.AddLocationEvent
import analytics.model.FarAwayModalEvent
import analytics.model.TapDeluxeBanner
import analytics.model.TapLargeBanner
import analytics.model.ViewDeluxeBanner
import analytics.model.ViewLargeBanner
import app.analytics4.FirebaseEventLogger
import app.analytics4.LocationEventLogger
import app.shops.navigation.ShopsLandingRoute
import app.shops.navigation.TapDepartment
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    /**
     * Each logger is built once, when the tracker is built, and is reused for every call, so they
     * all report to the one FirebaseAnalytics instance.
     */
    private val purchaseSender = LocationEventLogger(firebaseAnalytics)
    private val ratingSender = FirebaseEventLogger(firebaseAnalytics)
    private val viewSender = SourceEventTracker(firebaseAnalytics)
    private val cartSender = CampaignViewTracker(firebaseAnalytics)
    private val loginSender = CampaignClickTracker(firebaseAnalytics)
    private val signupSender = BannerClickTracker(firebaseAnalytics)
    private val searchSender = CampaignEventTracker(firebaseAnalytics)
    private val screenSender = LocationEventTracker(firebaseAnalytics)

    /**
     * A non-suspend call that sends FarAwayModalEvent to LocationEventTracker.logLocationEvent.
     */
    fun trackScreen(event: FarAwayModalEvent) {
        screenSender.logLocationEvent(event)
    }

    /**
     * Suspends. A TapDeluxeBanner goes to the CampaignEventTracker.
     */
    suspend fun trackSearch(event: TapDeluxeBanner) {
        searchSender.logCampaignEvent(event)
    }

    /**
     * Suspends. A ViewDeluxeBanner goes to the CampaignClickTracker's track method.
     */
    suspend fun trackSignup(event: ViewDeluxeBanner) {
        loginSender.track(event)
    }

    suspend fun trackLogin(event: TapLargeBanner) {
        signupSender.track(event)
    }

    /**
     * A non-suspend call that sends a TapDepartment to the FirebaseEventLogger.
     */
    fun trackCart(event: TapDepartment) {
        ratingSender.logEvent(event)
    }

    suspend fun trackView(event: ViewLargeBanner) {
        cartSender.track(event)
    }

    fun trackRating(event: AddLocationEvent) {
        viewSender.logSourceEvent(event)
    }

    /**
     * Suspends. A ShopsLandingRoute goes to the LocationEventLogger.
     */
    suspend fun trackPurchase(event: ShopsLandingRoute) {
        purchaseSender.logLocationEvent(event)
    }
}

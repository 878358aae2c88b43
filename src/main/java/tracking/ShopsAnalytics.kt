/*
 * Each shops-landing event goes to one sender, built once when the class is constructed, so every
 * call on an instance reuses the same sender objects. The banner tap and view methods and
 * trackScreen are suspend functions and must be called from a coroutine. The far-away modal,
 * add-location and department calls are plain and can be made from any code. Each method passes
 * its event on unchanged and adds nothing of its own.
 */
package tracking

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

/**
 * The shops landing's Firebase events. Each kind of event goes through its own sender; all of
 * them share the one FirebaseAnalytics instance passed in.
 */
class ShopsAnalytics(firebaseAnalytics: FirebaseAnalytics) {
    /**
     * Senders are paired with events by field name, not by class name: the modal sender is a
     * LocationEventTracker, and the two banner kinds use four different tracker classes.
     */
    private val farAwayModalSender = LocationEventTracker(firebaseAnalytics)
    private val addLocationSender = SourceEventTracker(firebaseAnalytics)
    private val largeBannerTapSender = BannerClickTracker(firebaseAnalytics)
    private val largeBannerViewSender = CampaignViewTracker(firebaseAnalytics)
    private val deluxeBannerTapSender = CampaignEventTracker(firebaseAnalytics)
    private val deluxeBannerViewSender = CampaignClickTracker(firebaseAnalytics)
    private val departmentSender = FirebaseEventLogger(firebaseAnalytics)
    private val screenSender = LocationEventLogger(firebaseAnalytics)

    fun trackFarAwayModal(event: FarAwayModalEvent) {
        farAwayModalSender.logLocationEvent(event)
    }

    fun trackAddLocation(event: AddLocationEvent) {
        addLocationSender.logSourceEvent(event)
    }

    suspend fun trackLargeBannerTap(event: TapLargeBanner) {
        largeBannerTapSender.track(event)
    }

    fun trackDepartmentTap(event: TapDepartment) {
        departmentSender.logEvent(event)
    }

    suspend fun trackDeluxeBannerTap(event: TapDeluxeBanner) {
        deluxeBannerTapSender.logCampaignEvent(event)
    }

    suspend fun trackDeluxeBannerView(event: ViewDeluxeBanner) {
        deluxeBannerViewSender.track(event)
    }

    suspend fun trackLargeBannerView(event: ViewLargeBanner) {
        largeBannerViewSender.track(event)
    }

    /**
     * trackFarAwayModal and trackScreen both call logLocationEvent, but on different objects:
     * screenSender is a LocationEventLogger and farAwayModalSender a LocationEventTracker.
     */
    suspend fun trackScreen(event: ShopsLandingRoute) {
        screenSender.logLocationEvent(event)
    }
}

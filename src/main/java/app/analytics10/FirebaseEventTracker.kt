/*
 * Sends analytics events to Firebase Analytics in one of two ways: it hands typed events to
 * tracker objects, or it builds a Bundle of string parameters itself and logs it under a Firebase
 * event name. Every tracker is created once, when this object is constructed, and each one
 * receives the same injected FirebaseAnalytics instance. Most methods are suspend functions, so
 * callers need a coroutine. logEvent and logUserEvent are plain functions. No state is kept
 * between calls apart from the trackers.
 */
package app.analytics10

import analytics.events.BannerClickTracker
import analytics.events.BannerViewTracker
import analytics.events.BrandEventTracker
import analytics.events.CampaignClickTracker
import analytics.events.CampaignEventTracker
import analytics.events.CampaignViewTracker
import analytics.events.LocationEventTracker
import analytics.events.SectionTracker
import analytics.model.FarAwayModalEvent
import analytics.model.PopularBrandEvent
import analytics.model.TapDeluxeBanner
import analytics.model.TapLargeBanner
import analytics.model.TapSmallBanner
import analytics.model.TrackingEvent
import analytics.model.ViewDeluxeBanner
import analytics.model.ViewLargeBanner
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import analytics.ScreenAnalyticsTracker
import firebaseevents.AnalyticsEvent
import firebaseevents.AnalyticsUserEvent
import firebaseevents.ScreenEvent
import firebaseevents.SelectContentEvent
import firebaseevents.SelectPromotionEvent
import firebaseevents.ViewItemEvent
import firebaseevents.ViewItemListEvent
import firebaseevents.ViewPromotionEvent

/**
 * Forwards analytics events to dedicated trackers that all log to [FirebaseAnalytics].
 */
class FirebaseEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    /**
     * Each method below picks its tracker by field name, so the tracker type on each field, not
     * the field name, decides which tracker gets an event.
     */
    private val paymentHandler = CampaignViewTracker(firebaseAnalytics)
    private val eventHandler = CampaignClickTracker(firebaseAnalytics)
    private val couponHandler = SectionTracker(firebaseAnalytics)
    private val cartHandler = BannerClickTracker(firebaseAnalytics)
    private val checkoutHandler = CampaignEventTracker(firebaseAnalytics)
    private val orderHandler = BannerViewTracker(firebaseAnalytics)
    private val sharedHandler = BrandEventTracker(firebaseAnalytics)
    private val purchaseHandler = LocationEventTracker(firebaseAnalytics)
    private val screenHandler = ScreenAnalyticsTracker(firebaseAnalytics)

    /**
     * The return type is inferred from BrandEventTracker.logEvent, so changing that tracker's
     * signature also changes this method's signature.
     */
    suspend fun trackPayment(event: PopularBrandEvent) = sharedHandler.logEvent(event)

    fun logEvent(event: FarAwayModalEvent) {
        purchaseHandler.logLocationEvent(event)
    }

    suspend fun trackCoupon(event: TapDeluxeBanner) = checkoutHandler.logCampaignEvent(event)

    suspend fun trackCart(event: TapLargeBanner) = cartHandler.track(event)

    suspend fun trackCheckout(event: TapSmallBanner) = orderHandler.track(event = event)

    suspend fun trackOrder(event: ViewDeluxeBanner) = eventHandler.track(event = event)

    /**
     * The return type is declared as Any here, unlike the inferred types of the other forwarding
     * methods.
     */
    suspend fun trackShared(event: ViewLargeBanner): Any = paymentHandler.track(event)

    suspend fun trackPurchase(event: TrackingEvent) = couponHandler.track(event)

    /**
     * Sets a user property, so unlike the other log calls it needs no coroutine.
     */
    fun logUserEvent(event: AnalyticsUserEvent) {
        // This writes a user property keyed by event.name rather than logging an event, so no
        // Bundle is built.
        firebaseAnalytics.setUserProperty(event.name, event.value)
    }

    suspend fun logSelectContent(event: SelectContentEvent) {
        // A new Bundle is built on each call, so parameters from one event never carry over into
        // the next.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event.contentType)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.itemId)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    suspend fun logViewItem(event: ViewItemEvent) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.itemId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.itemName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }

    suspend fun logViewItemList(event: ViewItemListEvent) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, event.listId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, event.listName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle)
    }

    suspend fun logViewPromotion(event: ViewPromotionEvent) {
        val bundle = Bundle()
        // The numeric position is sent as a string under CREATIVE_SLOT. For example, position 3
        // becomes "3".
        bundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, event.position.toString())
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, bundle)
    }

    suspend fun logSelectPromotion(event: SelectPromotionEvent) {
        val bundle = Bundle()
        // This uses the same CREATIVE_SLOT mapping as logViewPromotion, so a view and a select at
        // the same slot carry the same parameter value.
        bundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, event.position.toString())
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_PROMOTION, bundle)
    }

    suspend fun logScreenEvent(event: ScreenEvent) = screenHandler.track(event)

    suspend fun logAnalyticsEvent(event: AnalyticsEvent) {
        val bundle = Bundle()
        // Null values are skipped, so their keys are missing from the Bundle rather than stored as
        // null. For example, a to "x" and b to null yields only a="x". A repeated key keeps its
        // last value.
        event.params.forEach { (key, value) -> value?.let { bundle.putString(key, it) } }
        // event.name is passed through unchanged as the Firebase event name, unlike the fixed
        // FirebaseAnalytics.Event constants used above.
        firebaseAnalytics.logEvent(event.name, bundle)
    }
}

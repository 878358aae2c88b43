/*
 * Routes six kinds of payment and view events, each to its own tracker. One FirebaseAnalytics
 * instance is shared by the four trackers that take one. Each track method only passes its event
 * on and keeps no state between calls, so calls can come in any order. Four of them are suspend
 * functions and must be called from a coroutine.
 */
package analytics10

import analytics.payment.GooglePayEvent
import analytics.payment.TapContinueToPaymentGrocFirebaseEvent
import analytics.payment.ViewOrderReviewGrocEvent
import analytics3.CheckoutEventTracker
import analytics3.GroceryOrderReviewTracker
import analytics3.OrderCountEventTracker
import analytics3.VerticalEventTracker
import app.analytics.events.ViewWiCodeTipIncreaseModalEvent
import app.analytics.events.WiCodeVoidedAuthResult
import app.analytics12.PurchaseEventTracker
import app.analytics12.ViewEventTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp

/**
 * When no instance is passed, the default is read from the app singleton at construction time, so
 * that singleton must already exist.
 */
class AppAnalytics(
    private val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance()
        .firebaseAnalytics,
) {

    /**
     * These two routers are built without the Firebase instance, unlike the trackers below.
     */
    private val screenEventRouter = PurchaseEventTracker()
    private val appEventRouter = ViewEventTracker()

    private val brazeTracker = GroceryOrderReviewTracker(
        analytics = firebaseAnalytics
    )
    private val firebaseTracker = CheckoutEventTracker(
        firebaseAnalytics = firebaseAnalytics
    )

    private val appsFlyerTracker = OrderCountEventTracker(
        firebaseAnalytics = firebaseAnalytics
    )
    private val singularTracker = VerticalEventTracker(
        firebaseAnalytics
    )


    suspend fun trackCheckout(event: GooglePayEvent.TokenGenerated) {
        singularTracker.logVerticalEvent(event)
    }

    suspend fun trackSearch(event: TapContinueToPaymentGrocFirebaseEvent) {
        firebaseTracker.logCheckoutEvent(event)
    }

    suspend fun trackCart(event: GooglePayEvent.TapContinue) {
        appsFlyerTracker.logOrderCountEvent(event)
    }

    suspend fun trackOrder(event: ViewOrderReviewGrocEvent) {
        brazeTracker.logOrderEvent(event)
    }

    fun trackAppEvent(event: ViewWiCodeTipIncreaseModalEvent) {
        appEventRouter.trackViewEvent(event)
    }

    fun trackScreenEvent(event: WiCodeVoidedAuthResult) {
        screenEventRouter.trackPurchaseEvent(event)
    }
}

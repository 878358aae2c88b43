/*
 * Routes six kinds of payment and view events, each to its own tracker, with one FirebaseAnalytics
 * instance passed to the four trackers that take one. It follows AppAnalytics but takes the
 * Firebase variants of the continue and order-review events and sends them to OrderDetailsTracker
 * and RestaurantEventTracker. No state is kept between calls, so order does not matter. The
 * suspend methods need a coroutine, while trackBrazeSearch, trackAppEvent and trackScreenEvent run
 * synchronously.
 */
package analytics10

import analytics.payment.GooglePayEvent
import analytics.payment.TapContinueToPaymentFirebaseEvent
import analytics.payment.ViewOrderReviewFirebaseEvent
import analytics3.OrderCountEventTracker
import analytics3.OrderDetailsTracker
import analytics3.RestaurantEventTracker
import analytics3.VerticalEventTracker
import app.analytics.events.ViewWiCodeTipIncreaseModalEvent
import app.analytics.events.WiCodeVoidedAuthResult
import app.analytics12.PurchaseEventTracker
import app.analytics12.ViewEventTracker
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp

/**
 * Both defaults are read from the app singleton at construction, so building this without
 * arguments needs that instance to exist.
 */
class BrazeAnalytics(
    private val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance()
        .firebaseAnalytics,
    private val braze: Braze = Braze.getInstance(MrDApp.getInstance().applicationContext),
) {

    private val screenEventRouter = PurchaseEventTracker()
    private val appEventRouter = ViewEventTracker()

    private val brazeEventTracker = RestaurantEventTracker(
        firebaseAnalytics = firebaseAnalytics
    )
    private val brazeSearchTracker = OrderDetailsTracker(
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


    fun trackBrazeSearch(event: TapContinueToPaymentFirebaseEvent) {
        brazeSearchTracker.logOrderDetailsEvent(event)
    }


    suspend fun trackCart(event: GooglePayEvent.TapContinue) {
        appsFlyerTracker.logOrderCountEvent(event)
    }


    suspend fun trackGroceryOrder(event: ViewOrderReviewFirebaseEvent) {
        brazeEventTracker.logRestaurantEvent(event)
    }


    fun trackAppEvent(event: ViewWiCodeTipIncreaseModalEvent) {
        appEventRouter.trackViewEvent(event)
    }

    fun trackScreenEvent(event: WiCodeVoidedAuthResult) {
        screenEventRouter.trackPurchaseEvent(event)
    }
}

/*
 * Forwards the payment web-view back-tap event to PaymentEventTracker, which gets the shared
 * FirebaseAnalytics, and the voided-auth result to PurchaseEventTracker, which is built without
 * it. Both calls are synchronous.
 */
package analytics10

import analytics.payment.TapBackOnPaymentWebViewFirebaseEvent
import analytics3.PaymentEventTracker
import app.analytics.events.WiCodeVoidedAuthResult
import app.analytics12.PurchaseEventTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp

class SearchAnalytics(
    private val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance()
        .firebaseAnalytics,
) {

    private val screenEventRouter = PurchaseEventTracker()



    private val singularItemSearchTracker = PaymentEventTracker(
        firebaseAnalytics = firebaseAnalytics
    )



    fun trackItemSearch(event: TapBackOnPaymentWebViewFirebaseEvent) {
        singularItemSearchTracker.logPaymentEvent(event)
    }

    fun trackScreenEvent(event: WiCodeVoidedAuthResult) {
        screenEventRouter.trackPurchaseEvent(event)
    }
}

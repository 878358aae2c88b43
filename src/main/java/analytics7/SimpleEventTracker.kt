/*
 * Forwards payment-method screen views to the card-count logger, using either an injected
 * FirebaseAnalytics instance or the app singleton's instance.
 */
package analytics7

import analytics.events2.PaygateCardCountEventLogger
import app.payments.events.ViewPaymentMethodsEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp

class SimpleEventTracker( private val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance().firebaseAnalytics)  {

    private val tracker = PaygateCardCountEventLogger(firebaseAnalytics)

    fun logEvent(event: ViewPaymentMethodsEvent) {

        tracker.logEvent(event)


    }


}

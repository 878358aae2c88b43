package analytics.events2

import android.os.Bundle
import app.payments.events.ViewPaymentMethodsEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs analytics event with parameters: source, paygate card count and payu card count
 * of type [ViewPaymentMethodsEvent]
 *
 * @param analytics instance of [FirebaseAnalytics]
 */
class PaygateCardCountEventLogger(private val analytics: FirebaseAnalytics) {

    fun logEvent(event: ViewPaymentMethodsEvent) {
        val bundle = Bundle().apply {
            putString("source", event.getSource())
            // Both counts are always sent as Int, so a count of zero is logged as 0 rather than
            // omitted.
            putInt("paygate_card_count", event.getPaygateCardCount())
            putInt("payu_card_count", event.getPayuCardCount())
        }
        analytics.logEvent(event.getName(), bundle)
    }
}

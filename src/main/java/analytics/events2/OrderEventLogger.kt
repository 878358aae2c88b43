package analytics.events2

import android.os.Bundle
import app.payments.events.FetchSavedCardEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs analytics event with parameters: order id, response code, card count
 * vertical and provider of type [FetchSavedCardEvent]
 *
 * @param analytics instance of [FirebaseAnalytics]
 */
class OrderEventLogger(private val analytics: FirebaseAnalytics) {

    fun logEvent(event: FetchSavedCardEvent) {
        val bundle = Bundle().apply {
            // A null field is left out of the bundle rather than sent as an empty or zero value.
            event.getOrderId()?.let { orderId ->
                putInt("order_id", orderId)
            }
            event.getResponseCode()?.let { code ->
                putInt("response_code", code)
            }
            event.getCardCount()?.let { count ->
                putInt("card_count", count)
            }
            // event.type is logged under the key "vertical", not "type".
            event.getType()?.let { type ->
                putString("vertical", type)
            }
            event.getProvider()?.let { provider ->
                putString("provider", provider)
            }
        }
        analytics.logEvent(event.getName(), bundle)
    }
}

/*
 * Logs a payment method's status to Firebase Analytics, using the event's type as the event name.
 * Order count and order id are stored as ints, and the optional fields are each added only when
 * they are non-null.
 */
package analytics3

import analytics.payment.PaymentMethod
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class PaymentStatusEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    fun logPaymentStatusEvent(event: PaymentMethod) {
        val bundle = Bundle().apply {
            event.orderCount?.let { orderCount ->
                putInt("order_count", orderCount)
            }
            event.orderId?.let { orderId ->
                putInt("order_id", orderId)
            }
            event.paymentType?.let { type ->
                putString("payment_type", type)
            }
            // The boolean status is turned into the text "active" or "inactive".
            event.paymentTypeStatus?.let { status ->
                putString("payment_type_status", if (status) "active" else "inactive")
            }
            event.provider?.let { provider ->
                putString("provider", provider)
            }
            // The category is written under the key "vertical" with no null check, so this key is
            // always present.
            putString("vertical", event.category)
        }

        firebaseAnalytics.logEvent(event.type, bundle)
    }
}

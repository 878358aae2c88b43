/*
 * Maps a continue-to-payment event onto a Firebase Analytics bundle and logs it under the event's
 * name. Each field is put only when it is non-null, with ids stored as ints, promo and wicode
 * values as floats and the rest as strings.
 */
package analytics3

import analytics.payment.TapContinueToPaymentFirebaseEvent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class OrderDetailsTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    fun logOrderDetailsEvent(event: TapContinueToPaymentFirebaseEvent) {
        val bundle = Bundle().apply {
            event.restaurantId?.let { putInt("restaurant_id", it) }
            event.orderId?.let { putInt("order_id", it) }
            event.userId?.let { putInt("user_id", it) }
            event.paymentType?.let { putString("payment_type", it) }
            event.orderType?.let { putString("order_type", it) }
            event.vertical?.let { putString("vertical", it) }
            event.bannerName?.let { putString("banner_name", it) }
            event.promoCode?.let { putString("promo_code", it) }
            event.promoCodeValue?.let { putFloat("promo_code_value", it) }
            event.wicode?.let { putString("wicode", it) }
            event.wicodeValue?.let { putFloat("wicode_value", it) }
            event.cardScheme?.let { putString("card_scheme", it) }
            // The boolean loyalty flag is logged as the text "Yes" or "No", not as a boolean.
            event.loyaltyStatus?.let { putString("loyalty_status", if (it) "Yes" else "No") }
            // Loyalty types are flattened into one comma-separated string, so [a, b] becomes
            // "a,b"; an empty collection yields an empty string.
            event.loyaltyTypes?.let { loyaltyTypes ->
                putString("loyalty_type", loyaltyTypes.joinToString(","))
            }
            event.ssSearchTerm?.let { putString("ss_search_term", it) }
            event.source?.let { putString("source", it) }
            event.provider?.let { putString("provider", it) }
        }

        firebaseAnalytics.logEvent(event.eventName, bundle)
    }
}

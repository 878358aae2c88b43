/*
 * Logs a completed retail purchase to Firebase Analytics synchronously. The IDs, price and
 * quantity are copied from the event as given.
 */
package analytics6

import android.os.Bundle
import analytics11.PurchaseRetailFirebaseEvent
import com.google.firebase.analytics.FirebaseAnalytics

class PurchaseTracker(
    private val analytics: FirebaseAnalytics
) {
    fun trackPurchase(event: PurchaseRetailFirebaseEvent) {
        analytics.logEvent(event.eventName, Bundle().apply {
            putInt("store_id", event.storeID)
            // user_id is added only when present. Every other key is always written, including
            // possibly null strings.
            event.userID?.let { putInt("user_id", it) }
            putString("order_id", event.orderID)
            event.totalAmount?.let { putDouble("total_amount", it) }
            // The item ID, variant, price and quantity are sent as strings, not numbers.
            putString("item_id", event.itemID)
            putString("variant_id", event.variantID)
            // The name is cut to 99 characters.
            putString("item_name", event.itemName?.take(99))
            putString("item_price", event.itemPrice)
            putString("total_item_quantity", event.totalItemQuantity)
        })
    }
}

/*
 * Reports a completed purchase to Adjust. trackOrder creates the event with its token, and
 * addOrderParameters fills in store, user, order, total, item, variant and quantity as partner
 * parameters and then sends it.
 */
package adjust.tracking

import app.retail.event.PurchaseRetailAdjustEvent
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustInstance

class OrderAdjustTracker(
    private val adjust: AdjustInstance = Adjust.getDefaultInstance()
) {

    /**
     * This helper also calls trackEvent, so trackOrder needs no further step. Any caller that
     * reuses it gets a send as well as the parameters.
     */
    private fun addOrderParameters(event: AdjustEvent, purchaseRetailAdjustEvent: PurchaseRetailAdjustEvent) {
        event.addPartnerParameter("store_id", purchaseRetailAdjustEvent.storeID.toString())
        event.addPartnerParameter("user_id", purchaseRetailAdjustEvent.userID.toString())
        event.addPartnerParameter("order_id", purchaseRetailAdjustEvent.orderID.toString())
        event.addPartnerParameter("total_amount", purchaseRetailAdjustEvent.totalAmount.toString())
        // itemID and variantID are passed without toString, unlike the other fields.
        event.addPartnerParameter("item_id", purchaseRetailAdjustEvent.itemID)
        event.addPartnerParameter("variant_id", purchaseRetailAdjustEvent.variantID)
        event.addPartnerParameter("total_item_quantity", purchaseRetailAdjustEvent.totalItemQuantity.toString())
        adjust.trackEvent(event)
    }

    fun trackOrder(purchaseRetailAdjustEvent: PurchaseRetailAdjustEvent) {
        val adjustEvent = AdjustEvent("8k5oh0")
        addOrderParameters(adjustEvent, purchaseRetailAdjustEvent)
    }
}

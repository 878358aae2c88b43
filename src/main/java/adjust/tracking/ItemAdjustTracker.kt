/*
 * Sends one Adjust event for each add-to-cart, turning the store, item, variant, name and price
 * into string partner parameters. The Adjust instance can be injected and defaults to the SDK's
 * default instance.
 */
package adjust.tracking

import app.retail.event.AddToCartRetailAdjustEvent
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustInstance

class ItemAdjustTracker(
    private val adjust: AdjustInstance = Adjust.getDefaultInstance()
) {
    fun trackItemEvent(event: AddToCartRetailAdjustEvent) {
        // The constructor argument is the Adjust event token for this event type.
        val adjustEvent = AdjustEvent("e2ok8c")
        adjustEvent.addPartnerParameter("store_id", event.storeID.toString())
        adjustEvent.addPartnerParameter("item_id", event.itemId.toString())
        adjustEvent.addPartnerParameter("variant_id", event.variantId.toString())
        adjustEvent.addPartnerParameter("item_name", event.itemName.toString())
        adjustEvent.addPartnerParameter("item_price", event.itemPrice.toString())
        // Sent right away. Nothing is held back or batched in this class.
        adjust.trackEvent(adjustEvent)
    }
}

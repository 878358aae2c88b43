/*
 * Reports the store ID to Adjust as one event with a single partner parameter. A null ID sends
 * nothing.
 */
package adjust.tracking

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustInstance

class StoreAdjustTracker(
    private val adjust: AdjustInstance = Adjust.getDefaultInstance()
) {
    fun trackStore(storeId: Int?) {
        if (storeId != null) {
            val adjustEvent = AdjustEvent("re0ejz")
            adjustEvent.addPartnerParameter("store_id", storeId.toString())
            adjust.trackEvent(adjustEvent)
        }
    }
}

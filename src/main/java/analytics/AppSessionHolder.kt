package analytics

import androidx.core.os.bundleOf
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.MrDApp

/**
 * Logs what the user was shown during the app session; one instance for the whole app.
 */
class AppSessionHolder private constructor() {

    /**
     * The grocery store list was shown. A missing selection leaves store_id out.
     */
    fun logStoresViewEvent(selectedStoreId: String?, totalStores: Int) {
        val bundle = bundleOf("stores_count" to totalStores)
        selectedStoreId?.let { bundle.putString("store_id", it) }
        MrDApp.getInstance().firebaseAnalytics.logEvent("view_store_list", bundle)
    }

    /**
     * The grocery order last received in this session (the order review screen sets it).
     */
    var sessionGroceryOrder: GroceryOrderDTO? = null
        private set

    fun setGroceryOrder(order: GroceryOrderDTO) {
        sessionGroceryOrder = order
    }

    companion object {
        @get:JvmName("instanceValue") private val instance by lazy { AppSessionHolder() }

        fun getInstance(): AppSessionHolder = instance
    }
}

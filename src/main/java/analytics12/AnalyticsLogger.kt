/*
 * Logs an item event to Firebase Analytics, joining the fields of a CloseItem with the coordinates
 * of the current session address. The address provider comes from a Hilt entry point on the
 * application instance when the logger is built, so the application must already exist by then.
 */
package analytics12

import android.os.Bundle
import analytics8.CloseItem
import app.di6.AppServices
import app.extensions.truncate
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class AnalyticsLogger(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    /**
     * Resolved eagerly at construction, and properties start in order, so this must stay above
     * addressProvider.
     */
    private val component: AppServices = run {
        val context = MrDApp.getInstance().applicationContext
        dagger.hilt.android.EntryPointAccessors.fromApplication(context, AppServices::class.java)
    }


    private val addressProvider = component.getFetchSessionAddress()


    suspend fun logItemEvent(item: CloseItem) {
        val address = addressProvider.fetchSessionAddress()
        // Each nullable field is added only when present, so an absent value leaves its key out
        // instead of storing null, and slug is shortened by truncate(100).
        val args = Bundle().apply {
            address?.latitude?.let { putDouble("address_latitude", it) }
            address?.longitude?.let { putDouble("address_longitude", it) }
            item.itemId?.let { putInt("item_id", it) }
            item.itemName?.let { putString("item_name", it) }
            item.slug?.let { putString("slug", it.truncate(100)) }
            item.source?.let { putString("source", it) }
            putString("menu_source", item.menuSource)
            item.image?.let { putString("image", it.toString()) }
            item.restaurantId?.let { putInt("restaurant_id", it) }
            item.menuDeal?.let { putString("menu_deal", it) }
            item.price?.let { putDouble("price", it) }
            item.campaignId?.let { putString("campaign_uuid", it) }
            item.itemIndex?.let { putInt("item_index", it) }
            item.menuSearchTerm?.let { putString("menu_search_term", it) }
            putString("vertical", item.vertical)
        }
        // The item supplies its own event name, and args hold only the keys added above.
        firebaseAnalytics.logEvent(item.eventName, args)
    }
}

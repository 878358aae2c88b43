/*
 * Logs a GroceryItemListEvent to Firebase Analytics after suspending to fetch the session address.
 * Each parameter is added only when its getter returns non-null, so an absent value leaves its key
 * out instead of sending null or 0.0.
 */
package analytics

import address.domain.FetchSessionAddress
import android.os.Bundle
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp
import analytics13.GroceryItemListEvent

class ItemListEventLogger(private val firebaseAnalytics: FirebaseAnalytics) {

    private val serviceLocator: AppServices
    private val addressRepository: FetchSessionAddress

    init {
        serviceLocator = ServiceLocator.get(
            MrDApp.instance.applicationContext,
            AppServices::class.java
        )
        addressRepository = serviceLocator.getFetchSessionAddress()
    }

   /**
    * Must run in a coroutine because fetchSessionAddress suspends. getItemSubCategory is stored
    * under type and getItemCategory under search_term, so the keys don't follow the getter names.
    */
   suspend fun trackItemEvent(event: GroceryItemListEvent) {
        val address = addressRepository.fetchSessionAddress()
        val bundle = Bundle().apply {
            address?.latitude?.let {
                putDouble("address_latitude", it)
            }
            address?.longitude?.let {
                putDouble("address_longitude", it)
            }
            event.getStoreId()?.let {
                putString("store_id", it)
            }
            event.getListId()?.let {
                putString("item_list_id", it)
            }
            event.getListName()?.let {
                putString("item_list_name", it)
            }
            event.getCategory()?.let {
                putString("aisle_id", it)
            }
            event.getSubCategory()?.let {
                putString("sub_aisle_id", it)
            }
            event.getIndex()?.let {
                putInt("index", it)
            }
            event.getItemSubCategory()?.let {
                putString("type", it)
            }
            event.getItemCategory()?.let {
                putString("search_term", it)
            }
            event.getItems()?.let {
                // putParcelableArray needs an array, so the item collection is copied with
                // toTypedArray.
                putParcelableArray("items", it.toTypedArray())
            }
        }
        firebaseAnalytics.logEvent(event.getEventName(), bundle)
    }
}

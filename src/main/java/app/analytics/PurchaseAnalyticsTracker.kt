/*
 * Sends purchase analytics for a grocery order to Firebase Analytics. trackOrder loads the saved
 * user and the cart metadata. It builds the main purchase event plus summary, new-customer and
 * first-order events, then passes them to logPurchaseEvents. That method builds bundles in layers:
 * location keys first, then shared order fields copied on top, then the item list copied on top of
 * those, so only the main event carries items. The three providers are looked up from a service
 * locator when the tracker is constructed.
 */
package app.analytics

import android.os.Bundle
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.customerId
import com.galvevo.food.MrDApp
import address.domain.FetchSessionAddress
import app.analytics.events.FirstOrderEvent
import analytics9.GroceryAnalyticsEvent
import analytics9.GroceryAnalyticsEvent.PurchaseGroceriesEvent
import app.analytics.events.NewCustomerEvent
import app.analytics.events.SummaryEvent
import app.di6.AppServices
import app.di8.ServiceLocator
import app.domain.cartmetadata.CartMetadataSource
import app.domain.session.GetSavedUserUseCase
import app.util2.awaitSuccessValue

class PurchaseAnalyticsTracker(
    private val analytics: com.google.firebase.analytics.FirebaseAnalytics,
) {
    /**
     * Kotlin runs property initializers in declaration order, so this field must stay above the
     * three providers that read from it.
     */
    private val component: AppServices =
        ServiceLocator.get(MrDApp.getInstance().applicationContext, AppServices::class.java)

    private val addressProvider: FetchSessionAddress = component.getFetchSessionAddress()

    private val userProvider: GetSavedUserUseCase = component.getGetSavedUserUseCase()

    private val cartProvider: CartMetadataSource = component.getCartMetadataSource()

    suspend fun trackOrder(
        order: GroceryOrderDTO
    ) {
        // If no saved user is returned, nothing is logged at all.
        val userDTO = userProvider.execute()
        val cartFlow = cartProvider()
        // A null cart result passes this nullable cast and leaves the purchase event with no item
        // list.
        val cartResponse = cartFlow.awaitSuccessValue() as LorroNoMetadata?

        if (userDTO != null) {

            val groceryAnalyticsEvent = PurchaseGroceriesEvent.create(
                userDTO,
                order,
                cartResponse?.items,
            )

            val summaryEvent = SummaryEvent()

            // Missing statistics count as zero orders. For example, 0 grocery orders and 3
            // restaurant orders give totalOrders 3, so the user gets the new-customer event but
            // not the first-order event.
            val totalGroceryOrders = userDTO?.groceryStatistics?.sumNoOfOrders ?: 0

            val totalRestaurantOrders = userDTO?.statistics?.numberOfOrders ?: 0

            val totalOrders = totalGroceryOrders + totalRestaurantOrders

            // Both optional events also require the saved user's id to match the order's customer;
            // an order under another id produces neither event.
            val newCustomerEvent = if (userDTO?.id == order.customerId && totalGroceryOrders == 0) {
                NewCustomerEvent()
            } else {
                null
            }

            // This check is stricter than the new-customer check, because it needs zero orders
            // across grocery and restaurant together.
            val firstOrderEvent = if (userDTO?.id == order.customerId && totalOrders == 0) {
                FirstOrderEvent()
            } else {
                null
            }

            logPurchaseEvents(
                groceryAnalyticsEvent,
                summaryEvent,
                newCustomerEvent,
                firstOrderEvent
            )
        }
    }

    suspend fun logPurchaseEvents(
        groceryAnalyticsEvent: GroceryAnalyticsEvent,
        summaryEvent: SummaryEvent,
        newCustomerEvent: NewCustomerEvent?,
        firstOrderEvent: FirstOrderEvent?
    ) {

        // Each coordinate key is added only when the address and that coordinate are both
        // non-null.
        val currentLocation = addressProvider.fetchSessionAddress()

        val locationBundle = Bundle().apply {
            currentLocation?.latitude?.let { putDouble("address_latitude", it) }
            currentLocation?.longitude?.let { putDouble("address_longitude", it) }
        }

        // The Bundle copy constructor copies the location keys, so fields added here stay out of
        // locationBundle.
        val genericBundle = Bundle(locationBundle).apply {
            groceryAnalyticsEvent.orderId?.let {
                putInt(
                    "order_id", it
                )
            }

            groceryAnalyticsEvent.storeId?.let { putString("store_id", it) }

            groceryAnalyticsEvent.storeName?.let { putString("store_name", it) }

            groceryAnalyticsEvent.customerId?.let {
                putInt(
                    "customer_id", it
                )
            }



            groceryAnalyticsEvent.userId?.let {
                putInt(
                    "user_id", it
                )
            }

            groceryAnalyticsEvent.totalItemQuantity?.let {
                putInt(
                    "total_item_quantity", it
                )
            }

            groceryAnalyticsEvent.adjustEventType?.let {
                putString(
                    "adjust_event_type", it,
                )
            }

            groceryAnalyticsEvent.productId?.let { putString("product_id", it) }

            groceryAnalyticsEvent.transactionId?.let { putString("transaction_id", it) }

            groceryAnalyticsEvent.value?.let { putFloat("value", it) }

            groceryAnalyticsEvent.coupon?.let { putString("coupon", it) }

            groceryAnalyticsEvent.shipping?.let {
                putFloat(
                    "shipping", it
                )
            }

            groceryAnalyticsEvent.quantity?.let {
                putInt(
                    "quantity", it
                )
            }

            groceryAnalyticsEvent.eventLabel?.let { putString("item_list_name", it) }

            groceryAnalyticsEvent.screenName?.let { putString("item_list_id", it) }

            // Currency is always written as ZAR, whatever the order contains.
            putString(
                "currency", "ZAR"
            )

            // Unlike the optional fields above, vertical is written without a null check.
            putString("vertical", groceryAnalyticsEvent.vertical)
        }

        // Only the main purchase event carries the item list
        val itemsBundle = Bundle(genericBundle).apply {
            // putParcelableArray needs an array, so the item list is converted first; the key is
            // absent when there are no items.
            groceryAnalyticsEvent.items?.let {
                putParcelableArray(
                    "items", it.toTypedArray()
                )
            }
        }

        // Events are logged in a fixed order: purchase, then summary, then the new-customer and
        // first-order events, each only when non-null.
        analytics.logEvent(groceryAnalyticsEvent.eventName, itemsBundle)

        analytics.logEvent(summaryEvent.eventName, genericBundle)

        newCustomerEvent?.let { analytics.logEvent(it.eventName, genericBundle) }

        firstOrderEvent?.let { analytics.logEvent(it.eventName, genericBundle) }
    }
}

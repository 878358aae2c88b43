/*
 * Forwards three payment events and one grocery order DTO, each to its own logger. All the loggers
 * are built on one shared FirebaseAnalytics instance. No state is kept between calls, so they can
 * run in any order. Only submitGroceryOrder suspends. The listing and item-list methods route
 * exactly as in ListingAnalytics.
 */
package analytics10

import analytics.events2.OrderEventLogger
import analytics.events2.SourceVerticalProviderEventLogger
import analytics3.PaymentStatusEventTracker
import app.analytics.PurchaseAnalyticsTracker
import app.payments.events.FetchSavedCardEvent
import app.payments.events.RemoveCardEvent
import analytics.payment.PaymentMethod
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.MrDApp

class GroceryAnalytics(
    private val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance()
        .firebaseAnalytics,
) {


    private val firebaseTracker = PurchaseAnalyticsTracker(
        firebaseAnalytics
    )

    private val singularPrimaryTracker = OrderEventLogger(
        firebaseAnalytics
    )

    private val singularSecondaryTracker = SourceVerticalProviderEventLogger(
        analytics = firebaseAnalytics
    )

    private val singularItemListTracker = PaymentStatusEventTracker(
        firebaseAnalytics = firebaseAnalytics
    )

    fun trackPrimaryListing(event: FetchSavedCardEvent) {
        singularPrimaryTracker.logEvent(event)
    }

    /**
     * Passes the DTO to PurchaseAnalyticsTracker.trackOrder and does nothing else; because it
     * suspends, it must run inside a coroutine.
     */
    suspend fun submitGroceryOrder(dto: GroceryOrderDTO) {
        firebaseTracker.trackOrder(dto)
    }

    fun trackSecondaryListing(event: RemoveCardEvent) {
        singularSecondaryTracker.logEvent(event)
    }

    fun trackItemList(event: PaymentMethod) {
        singularItemListTracker.logPaymentStatusEvent(event)
    }
}

/*
 * Forwards three payment events to three loggers that share one FirebaseAnalytics instance. No
 * state is kept between calls, and no method suspends, so each runs on the caller's thread for as
 * long as its logger takes.
 */
package analytics10

import analytics.events2.OrderEventLogger
import analytics.events2.SourceVerticalProviderEventLogger
import analytics3.PaymentStatusEventTracker
import app.payments.events.FetchSavedCardEvent
import app.payments.events.RemoveCardEvent
import analytics.payment.PaymentMethod
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp

/**
 * The default is read from the app singleton at construction time; passing an instance avoids that
 * lookup.
 */
class ListingAnalytics(
    private val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance()
        .firebaseAnalytics,
) {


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

    fun trackSecondaryListing(event: RemoveCardEvent) {
        singularSecondaryTracker.logEvent(event)
    }

    fun trackItemList(event: PaymentMethod) {
        singularItemListTracker.logPaymentStatusEvent(event)
    }
}

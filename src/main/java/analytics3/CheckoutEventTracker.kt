/*
 * Builds a Firebase Analytics parameter bundle for a grocery continue-to-payment tap and logs it
 * under the event's own name. The session address lookup comes from the Hilt application entry
 * point when the tracker is constructed, so the application instance must already exist by then.
 * Each optional field is added only when it is non-null, so absent values are left out of the
 * bundle rather than logged as empty.
 */
package analytics3

import analytics.payment.TapContinueToPaymentGrocFirebaseEvent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp
import app.di6.AppServices
import address.domain.FetchSessionAddress

class CheckoutEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    // Resolved from the application's dependency graph
    private val appServices: AppServices =
        dagger.hilt.android.EntryPointAccessors.fromApplication(MrDApp.instance.applicationContext, AppServices::class.java)
    private val fetchSessionAddress: FetchSessionAddress = appServices.getFetchSessionAddress()

    suspend fun logCheckoutEvent(event: TapContinueToPaymentGrocFirebaseEvent) {
        val bundle = Bundle().apply {
            // Latitude and longitude are written together or not at all; a null session address
            // leaves both keys out.
            fetchSessionAddress.fetchSessionAddress()?.let {
                putDouble("address_latitude", it.latitude)
                putDouble("address_longitude", it.longitude)
            }
            event.orderId?.let { putString("order_id", it) }
            event.paymentType?.let { putString("payment_type", it) }
            event.storeId?.let { putString("store_id", it) }
            event.provider?.let { putString("provider", it) }
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }
}

/*
 * Copies a PromoCodeEvent's fields into a new bundle and logs it to Firebase Analytics under the
 * event's name.
 */
package app.analytics12

import android.os.Bundle
import app.analytics.events.PromoCodeEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp

internal class OrderResponseTracker {
    fun trackOrderResponse(event: PromoCodeEvent) {
        val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance().getFirebaseAnalytics()
        val eventName = event.eventName
        // The keys are fixed strings, so renaming one changes the parameter that analytics
        // reports.
        val bundle = Bundle()
        bundle.putInt("user_id", event.userId)
        bundle.putInt("order_id", event.orderId)
        bundle.putInt("response_code", event.responseCode)
        bundle.putString("response_message", event.responseMessage)
        bundle.putString("promo_code", event.promoCode)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    private companion object
}

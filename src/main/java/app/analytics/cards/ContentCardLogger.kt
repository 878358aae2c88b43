/*
 * Turns content card tap and view events into Firebase Analytics events. Each method copies the
 * event's fields into a Bundle under fixed keys and logs it under the event's own eventName. The
 * two bundles share every key except tap_location, which only the tap event carries.
 */
package app.analytics.cards

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ContentCardLogger(private val firebaseAnalytics: FirebaseAnalytics) {

    /**
     * tapLocation and cardType are logged as their value strings rather than as the objects.
     * couponCode is still put when it is an empty string.
     */
    fun logTapContentCardEvent(tapContentCardEvent: TapContentCardElementEvent) {
        val bundle = Bundle().apply {
            putString("tap_location", tapContentCardEvent.tapLocation.value)
            putString("card_id", tapContentCardEvent.cardId)
            putString("card_type", tapContentCardEvent.cardType.value)
            putString("card_title", tapContentCardEvent.cardTitle)
            putInt("index", tapContentCardEvent.index)
            putString("coupon_code", tapContentCardEvent.couponCode)
            putInt("user_id", tapContentCardEvent.userId)
            putBoolean("cta_button", tapContentCardEvent.cta)
        }
        firebaseAnalytics.logEvent(tapContentCardEvent.eventName, bundle)
    }

    /**
     * Builds the same keys as the tap bundle except tap_location, so a change to a shared key has
     * to be made in both methods to keep the two events aligned.
     */
    fun logViewContentCardEvent(viewContentCardEvent: ViewContentCardEvent) {

        val bundle = Bundle().apply {
            putString("card_id", viewContentCardEvent.cardId)
            putString("card_type", viewContentCardEvent.cardType.value)
            putString("card_title", viewContentCardEvent.cardTitle)
            putInt("index", viewContentCardEvent.index)
            putString("coupon_code", viewContentCardEvent.couponCode)
            putInt("user_id", viewContentCardEvent.userId)
            putBoolean("cta_button", viewContentCardEvent.cta)
        }
        firebaseAnalytics.logEvent(viewContentCardEvent.eventName, bundle)
    }


    companion object
}

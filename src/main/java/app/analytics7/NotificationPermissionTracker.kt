/*
 * Logs taps on allowing or denying notifications as Firebase Analytics events with empty bundles.
 * Callers share the one instance that getInstance returns, and its init fetches the
 * FirebaseAnalytics handle from the application.
 */
package app.analytics7

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp

class NotificationPermissionTracker {
    /**
     * Not assigned here but in init, which runs at construction before any method can log.
     */
    private val firebaseAnalytics: FirebaseAnalytics

    // Notification-related methods
    fun logAllowNotifications() {
        firebaseAnalytics.logEvent("tap_allow_notifications", Bundle())
    }

    fun logDenyNotifications() {
        firebaseAnalytics.logEvent("tap_deny_notifications", Bundle())
    }


    companion object {
        /**
         * Eager singleton: init calls MrDApp.getInstance(), so the application must exist before
         * getInstance() is first called.
         */
        private val INSTANCE = NotificationPermissionTracker()

        fun getInstance(): NotificationPermissionTracker {
            return INSTANCE
        }
    }

    init {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(MrDApp.getInstance())
    }
}

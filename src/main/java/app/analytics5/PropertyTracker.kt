/*
 * Forwards swim lane events to a restaurant list delegate that is built once per instance from the
 * given FirebaseAnalytics.
 */
package app.analytics5

import analytics.events.RestaurantListTracker
import analytics.model.SwimLaneEvent
import com.google.firebase.analytics.FirebaseAnalytics

class PropertyTracker(private val firebaseAnalytics: FirebaseAnalytics) {
    private val delegate = RestaurantListTracker(firebaseAnalytics)
    suspend fun track(event: SwimLaneEvent) = delegate.track(event)

}

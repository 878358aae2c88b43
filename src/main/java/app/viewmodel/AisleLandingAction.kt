/*
 * Reports that a grocery aisle was viewed, always tagging the event with the fixed source
 * "landing" instead of a caller-supplied one.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.domain.model.grocery.landing.AisleDTO

class AisleLandingAction(private val aisle: AisleDTO?, private val index: Int) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackViewAisleGroc(aisle, index, "landing")
    }
}

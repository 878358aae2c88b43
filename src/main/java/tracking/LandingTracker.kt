package tracking

import app.analytics7.AdjustTracker
import com.adjust.sdk.AdjustEvent

/**
 * Counts visits to the shops landing in Adjust.
 */
class LandingTracker(private val adjustTracker: AdjustTracker = AdjustTracker()) {

    /** The shops landing was shown with its content. */
    fun trackVisit() {
        adjustTracker.trackAdjustEvent(AdjustEvent(VIEW_SHOPS_LANDING_TOKEN))
    }

    private companion object {
        /** Named like the grocery landing's token in GroceryAnalyticsTracker. */
        const val VIEW_SHOPS_LANDING_TOKEN = "ADJUST_EVENT_TOKEN_VIEW_SHOPS_LANDING"
    }
}

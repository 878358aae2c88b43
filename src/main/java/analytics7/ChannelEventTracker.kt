/*
 * Sends two payment-card events to two different loggers that share one FirebaseAnalytics
 * instance. Card removals go to the vertical-provider logger, and views of the manage-card screen
 * go to the source logger.
 */
package analytics7

import analytics.events2.SourceEventLogger
import analytics.events2.SourceVerticalProviderEventLogger
import app.payments.events.RemoveCardEvent
import app.payments.events.ViewManageCardEvent
import com.google.firebase.analytics.FirebaseAnalytics

class ChannelEventTracker(private val firebaseAnalytics: FirebaseAnalytics) {

    private val primaryTracker = SourceEventLogger( firebaseAnalytics )


    private val secondaryTracker = SourceVerticalProviderEventLogger( firebaseAnalytics
    )

    fun logEvent(event: RemoveCardEvent) {

        // Removal events take the vertical-provider logger, not primaryTracker.
        secondaryTracker.logEvent(event)

    }


    fun logEvent(event: ViewManageCardEvent) {

        primaryTracker.logEvent(event)

    }
}

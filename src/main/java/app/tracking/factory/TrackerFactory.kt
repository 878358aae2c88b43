/*
 * Builds the app's OnlineSalesTracker as an AdImpressionTracker, wired with the given context and
 * four use cases.
 */
package app.tracking.factory

import android.content.Context

import analytics4.EventSender
import analytics4.SalesEventSender
import analytics4.UbidEventSender
import app.domain.session.IsSignedInUseCase
import app.tracking.AdImpressionTracker
import app.tracking.OnlineSalesTracker

object TrackerFactory {
    /**
     * Only context is passed by position; the other arguments must stay named, because the skipped
     * second parameter would otherwise shift them into the wrong slots.
     */
    fun createTracker(
        context: Context,
        trackAppsFlyerUseCase: EventSender,
        trackAclickUseCase: UbidEventSender,
        trackAdUseCase: SalesEventSender,
        isSignedUseCase: IsSignedInUseCase
    ): OnlineSalesTracker {
        // The second constructor parameter keeps its default value
        return AdImpressionTracker(
            context,
            trackAppsFlyerUseCase = trackAppsFlyerUseCase,
            trackAclickUseCase = trackAclickUseCase,
            trackAdUseCase = trackAdUseCase,
            isSignedUseCase = isSignedUseCase
        )
    }
}

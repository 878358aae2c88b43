/*
 * Builds analytics trackers around the caller's FirebaseAnalytics instance. The object holds no
 * state, so every call constructs a new tracker, and callers decide whether to keep and reuse it.
 */
package app.deeplink.factories

import app.analytics13.LinkClickAnalyticsTracker
import app.analytics13.LinkOpenAnalyticsTracker
import app.analytics13.LinkReasonAnalyticsTracker
import app.analytics13.UtmAnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import analytics.AnalyticsTracker
import analytics.DeepLinkFailedEvent
import analytics.DeepLinkNavigator
import analytics.DeepLinkOpenedEvent

/**
 * Factory for creating tracker instances backed by [FirebaseAnalytics].
 */
object AnalyticsTrackerFactory {

    /**
     * Creates the [AnalyticsTracker].
     */
    fun createAppTracker(firebaseAnalytics: FirebaseAnalytics): AnalyticsTracker {
        // The link-click tracker is handed back as AnalyticsTracker, so callers see only that
        // type's members.
        return LinkClickAnalyticsTracker(firebaseAnalytics)
    }

    /**
     * Creates the [DeepLinkFailedEvent] tracker.
     */
    fun createScreenTracker(firebaseAnalytics: FirebaseAnalytics): DeepLinkFailedEvent {
        // Builds a LinkReasonAnalyticsTracker that callers receive as DeepLinkFailedEvent.
        return LinkReasonAnalyticsTracker(firebaseAnalytics)
    }

    /**
     * Creates the [DeepLinkOpenedEvent] tracker.
     */
    fun createEventTracker(firebaseAnalytics: FirebaseAnalytics): DeepLinkOpenedEvent {
        // The open tracker is exposed as DeepLinkOpenedEvent.
        return LinkOpenAnalyticsTracker(firebaseAnalytics)
    }

    /**
     * Creates the [DeepLinkNavigator] tracker.
     */
    fun createSearchTracker(firebaseAnalytics: FirebaseAnalytics): DeepLinkNavigator {
        // The UTM tracker is returned typed as DeepLinkNavigator.
        return UtmAnalyticsTracker(firebaseAnalytics)
    }
}

package event

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * An analytics event logged by name only. Built with no name, it is the event of a successful
 * login.
 */
open class AnalyticsEvent(private val name: String = FirebaseAnalytics.Event.LOGIN) {
    fun eventName(): String = name

    override fun toString(): String = "AnalyticsEvent(name=$name)"
}

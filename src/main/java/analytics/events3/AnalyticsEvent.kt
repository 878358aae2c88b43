/*
 * Defines two analytics events as subclasses of a sealed class. Each one has a default event name,
 * and the caller supplies the scenario and user id.
 */
package analytics.events3

sealed class AnalyticsEvent(
    private val baseEventName: String,
    private val baseScenario: String,
    private val baseUserId: Int,
) {

    abstract val eventName: String
    abstract val scenario: String
    abstract val userId: Int

    /**
     * The event name has a default, so callers usually pass only scenario and userId. Passing
     * eventName replaces the default.
     */
    data class ViewedCalmeZoEvent(
        override val eventName: String = "viewed_cart_nudge",
        override val scenario: String,
        override val userId: Int
    ): AnalyticsEvent(eventName, scenario, userId)

    data class TappedCalmeZoEvent(
        override val eventName: String = "tapped_cart_nudge",
        override val scenario: String,
        override val userId: Int
    ): AnalyticsEvent(eventName, scenario, userId)
}

package app.analytics.events

/**
 * Logged with every grocery purchase, alongside the purchase event itself.
 */
class SummaryEvent(val eventName: String = "purchase_summary_groc")

package app.analytics.events

/**
 * Logged with a user's very first order, grocery or restaurant.
 */
class FirstOrderEvent(val eventName: String = "first_order")

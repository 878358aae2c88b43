package app.analytics.events

/**
 * Logged with the first grocery order of a user who may have ordered restaurants before.
 */
class NewCustomerEvent(val eventName: String = "new_customer_groc")

package firebaseevents

/**
 * Sets a Firebase user property rather than logging an event; a null value clears the property.
 */
data class AnalyticsUserEvent(
    val name: String,
    val value: String?
)

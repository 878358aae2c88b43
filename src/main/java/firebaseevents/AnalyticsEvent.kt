package firebaseevents

/**
 * A Firebase event logged under its own name, with its parameters as text values; a null value
 * leaves the parameter out.
 */
data class AnalyticsEvent(
    val name: String,
    val params: Map<String, String?> = emptyMap()
)

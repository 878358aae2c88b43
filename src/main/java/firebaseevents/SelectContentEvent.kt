package firebaseevents

/**
 * Logged as Firebase's select_content event.
 */
data class SelectContentEvent(
    val contentType: String,
    val itemId: String
)

package firebaseevents

/**
 * Logged as Firebase's view_item event.
 */
data class ViewItemEvent(
    val itemId: String,
    val itemName: String?
)

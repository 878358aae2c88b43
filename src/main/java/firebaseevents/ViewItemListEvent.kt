package firebaseevents

/**
 * Logged as Firebase's view_item_list event.
 */
data class ViewItemListEvent(
    val listId: String,
    val listName: String?
)

package analytics11

/**
 * Describes a view of item search results with its result count; searchTerm, source and vertical
 * may be null.
 */
data class ViewItemSearchResultsFirebaseEvent(
    val eventName: String = "view_item_search_results",
    val storeID: Int,
    val countOfResultsReturned: Int,
    val searchTerm: String?,
    val source: String?,
    val vertical: String?
) {
    companion object
}

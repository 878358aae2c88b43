/*
 * Records one page of shop item search results with its result count; searchTerm and vertical may
 * be null.
 */
package analytics11

data class ShopItemSearchPaginationFirebaseEvent(
    val eventName: String = "shop_item_search_pagination",
    val storeID: Int,
    val countOfResultsReturned: Int,
    val page: Int,
    val searchTerm: String?,
    val vertical: String?
) {
    companion object
}

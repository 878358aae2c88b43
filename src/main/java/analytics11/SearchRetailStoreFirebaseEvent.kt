/*
 * Describes an in-store retail search event; only vertical and source may be null, and eventName
 * has a default.
 */
package analytics11

data class SearchRetailStoreFirebaseEvent(
    val eventName: String = "search_in_store_retail",
    val searchTerm: String,
    val storeName: String,
    val storeId: Int,
    val vertical: String?,
    val source: String?,
    val suggestionsResultCount: Int,
) {
    companion object
}

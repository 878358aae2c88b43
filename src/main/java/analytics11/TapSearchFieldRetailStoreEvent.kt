/*
 * Describes a tap on a retail store's search field; every field but eventName is required.
 */
package analytics11

data class TapSearchFieldRetailStoreEvent(
    val eventName: String = "tap_search_field_retail_store",
    val storeID: Int,
    val storeName: String,
    val vertical: String,
) {
    companion object
}

/*
 * Carries a retail category view event; every field except eventName must be supplied and
 * non-null.
 */
package analytics11

data class ViewRetailCategoryAnalyticsEvent(
    val eventName: String = "view_retail_category",
    val source: String,
    val storeID: Int,
    val type: String,
    val title: String,
) {
    companion object
}

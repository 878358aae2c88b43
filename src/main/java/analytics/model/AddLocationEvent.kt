/*
 * Analytics event for tapping add location, sourced from the shops tab.
 */
package analytics.model

sealed class AddLocationEvent(val name: String = "tap_add_location") {
    data class ShopsTab(
        val source: String = "shops_tab"
    ) : AddLocationEvent()

    companion object
}

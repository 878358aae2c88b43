/*
 * Sealed analytics sources; both objects inherit the same default name.
 */
package analytics.source

sealed class AnalyticsSource(val name: String = "view_item_modal_groc") {
    data object Default : AnalyticsSource()
    data object ProductDetail : AnalyticsSource()
}

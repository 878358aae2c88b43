package analytics.page

/**
 * The kind of grocery page an analytics event was sent from.
 */
sealed class PageType(val name: String) {
    data object ProductDetail : PageType("product_detail")
}

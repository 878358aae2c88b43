/*
 * Grocery form of the order review event, with a string store id.
 */
package analytics.payment

data class ViewOrderReviewGrocEvent(
    val orderId: Int?,
    val storeId: String?,
    val provider: String?,
) {
    companion object

    val screenName = "view_order_review_screen_groc"
}

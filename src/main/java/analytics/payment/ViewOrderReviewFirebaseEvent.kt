/*
 * Holds the fields of an order review screen analytics event, with a fixed screen name.
 */
package analytics.payment

data class ViewOrderReviewFirebaseEvent(
    val restaurantId: Int?,
    val orderId: Int?,
    val restaurantGroupId: Int?,
    val source: String?,
    val vertical: String?,
    val provider: String?,
) {
    companion object

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    val screenName = "view_order_review_screen"
}

/*
 * Plain value holder for an order; only orderRatingDismissed may be null.
 */
package app.order

data class OrderEntity(
    val id: Int,
    val data: String,
    val type: String,
    val isActive: Boolean,
    val orderRatingDismissed: Boolean?
)

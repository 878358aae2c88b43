package app.contentcard

/**
 * Represents the state of an Image Only Content Card.
 *
 * @property imageUrl The URL of the image to be displayed.
 * @property couponCode An optional coupon code associated with the image content card.
 */
data class ImageOnlyContentCardState(
    val imageUrl: String,
    val couponCode: String?,
)

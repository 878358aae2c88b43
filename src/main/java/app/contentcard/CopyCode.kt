package app.contentcard

/**
 * A coupon code a content card offers to copy, with the label of its copy button.
 *
 * @property text The label shown on the copy button.
 * @property code The coupon code that is copied.
 */
data class CopyCode(
    val text: String,
    val code: String,
)

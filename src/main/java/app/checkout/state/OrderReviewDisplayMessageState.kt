/*
 * Mutable holder for a review message, with error, toast and action flags.
 */
package app.checkout.state

data class OrderReviewDisplayMessageState(
  var message: String = "",
  var isError: Boolean = false,
  var showToast: Boolean = false,
  var showAction: Boolean = false
)

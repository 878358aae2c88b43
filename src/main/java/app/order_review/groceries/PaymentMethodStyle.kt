package app.order_review.groceries

/**
 * How the payment method control draws the card option: Default shows the card list, Classic
 * the older single-card layout. The order review picks Classic when its state asks for it.
 */
enum class PaymentMethodStyle {
    Default,
    Classic
}

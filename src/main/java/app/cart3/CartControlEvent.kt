package app.cart3

/**
 * A step of the cart quantity counter; amount is the quantity after the step.
 */
sealed class CartControlEvent {
    data class Increase(val amount: Int) : CartControlEvent()
    data class Decrease(val amount: Int) : CartControlEvent()
}

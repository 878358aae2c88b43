package app.cart3

/**
 * A step of the cart quantity counter; amount is the quantity after the step.
 */
sealed class CartControlEvent {
    data class Increase(val amount: Int) : CartControlEvent()
    data class Decrease(val amount: Int) : CartControlEvent()

    /**
     * The product sheet's counter: action 0 commits the pending item, any other value is the new
     * pending quantity.
     */
    data class Submit(val action: Int) : CartControlEvent()
    data class QuantityChanged(val quantity: Int) : CartControlEvent()
}

/*
 * Forwards each cart event to the wrapped callback, passing AddToCart as is and rebuilding
 * HandleQuantityEvent around the same inner event.
 */
package app.retail.layout

import app.cart3.CartEvent

class CartEventMapper(private val function: (CartEvent) -> Unit) : (CartEvent) -> Unit {
    override fun invoke(cartControlEvent: CartEvent) {
        when (cartControlEvent) {
            is CartEvent.AddToCart -> function(CartEvent.AddToCart)
            is CartEvent.HandleQuantityEvent -> function(CartEvent.HandleQuantityEvent(cartControlEvent.event))
        }
    }
}

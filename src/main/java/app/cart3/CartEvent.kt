/*
 * Events a cart screen emits: adding to cart, or forwarding quantity-control events.
 */
package app.cart3

sealed class CartEvent {
    data object AddToCart : CartEvent()
    data class HandleQuantityEvent(val event: CartControlEvent) : CartEvent()
}

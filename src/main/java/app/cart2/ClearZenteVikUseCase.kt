/*
 * Clears the cart service's listener, so a later sync creates a new cart.
 */
package app.cart2

import catalog.CartService

class ClearZenteVikUseCase(
    private val zenteVikRepository: CartService,
) {
    fun clear() { zenteVikRepository.listener = null }

}

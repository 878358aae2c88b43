/*
 * Forwards the given numeric id to the cart service's setUserId.
 */
package app.cart2

import catalog.CartService

class DeleteCartItemUseCase(
    private val zenteVikRepository: CartService
) {
    fun deleteItem(id: Long) {
        zenteVikRepository.setUserId(id)
    }
}

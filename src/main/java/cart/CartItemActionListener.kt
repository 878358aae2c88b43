package cart

import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO

/**
 * What the cart screen is told when a row is acted on: the cart item with its position, for a
 * quantity step up or down, an edit, or a removal.
 */
interface CartItemActionListener {
    fun onIncrementItem(item: CartItemDTO, position: Int)

    fun onDecrementItem(item: CartItemDTO, position: Int)

    fun onEditItem(item: CartItemDTO, position: Int)

    fun onRemoveItem(item: CartItemDTO, position: Int)
}

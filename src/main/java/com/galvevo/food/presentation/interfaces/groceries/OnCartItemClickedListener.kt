package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.food.presentation.customViews.QuantityComponent

/**
 * Every callback passes the cart item together with its position.
 */
interface OnCartItemClickedListener {

    /**
     * A cart item was clicked, i.e. show the product view dialog
     */
    fun onCartItemClicked(item: LorroNoItemDTO, position: Int)

    /**
     * The cart item quantity changed, i.e. user clicked + or - on the qty component
     */
    fun onQuantityChanged(item: LorroNoItemDTO, position: Int, qtyComponent: QuantityComponent)

    /**
     * A cart item was notified as low stock, i.e. user notified that an item is low stock, so if they wish they can select an alternative
     */
    fun onSelectAlternative(item: LorroNoItemDTO, position: Int)
}

/*
 * Single callback that hands the implementer the whole GroceryOrderDTO.
 */
package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO

interface OnAddAllToCartClickedListener {
    fun onAddAllToCartClicked(order: GroceryOrderDTO)
}

/*
 * Single callback that hands the implementer the clicked GroceryOrderDTO.
 */
package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO

interface OnOrderClickedListener {
    fun onOrderClicked(groceryOrderDTO: GroceryOrderDTO)
}

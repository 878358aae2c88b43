/*
 * Single callback that passes the GroceryOrderDTO whose help button was clicked.
 */
package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO

interface OnOrderHelpButtonClickedListener {
    fun onHelpButtonClicked(order: GroceryOrderDTO)
}

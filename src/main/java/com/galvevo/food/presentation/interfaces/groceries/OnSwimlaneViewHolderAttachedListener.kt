package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

interface OnSwimlaneViewHolderAttachedListener {
    /**
     * Fires when a product swim lane view holder is attached to the window (i.e. fits into the screen)
     */
    fun onSwimlaneViewHolderAttached(groceryLayout: GroceriesLayoutDTO?, position: Int) {}
}

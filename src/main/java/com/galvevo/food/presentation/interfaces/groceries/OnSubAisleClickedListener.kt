package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

interface OnSubAisleClickedListener {

    /**
     * The sub aisle arrives as a layout DTO (null when the row has none) together with its position.
     */
    fun onSubAisleClicked(layout: GroceriesLayoutDTO?, position: Int)
}

package com.galvevo.food.presentation.interfaces

import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO

/**
 * Each callback gets the cross-sell menu item; plus and minus arrive as separate events.
 */
interface OnCartCrossSellItemClickedListener {

    /**
     * Called when a cross-sell item is clicked
     */
    fun onCustomise(item: MenuItemDTO)

    /**
     * Called when the + quantity is clicked
     */
    fun onQuantityIncremented(item: MenuItemDTO)

    /**
     * Called when the - quantity is clicked
     */
    fun onQuantityDecremented(item: MenuItemDTO)

}

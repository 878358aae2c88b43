package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

interface OnProductClickListener {

    /**
     * Fires when a product delegate is clicked
     */
    fun onProductClick(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO? = null,
        viewType: GroceriesLayoutDTO.LayoutViewType? = null
    )

    /**
     * Fires on the + or - quantity component
     */
    fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO? = null,
        viewType: GroceriesLayoutDTO.LayoutViewType? = null
    )

    /**
     * Fires when a product delegate is long pressed
     */
    fun onProductLongPressed(product: ProductDTO, position: Int)
    /**
     * Reports an action picked from the product menu, separate from a plain click.
     */
    fun onProductMenuAction(product: ProductDTO, action: GrocProductMenuActions)

    /**
     * Passes the layout whose more-products entry was clicked.
     */
    fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int)
}

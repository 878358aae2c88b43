package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

/**
 * Fires when the product view holder of this delegate adapter is attached, i.e. onViewAttachedToWindow
 */
fun interface OnProductViewHolderAttachedListener {
    /**
     * As a fun interface this can be passed as a lambda; product and layout may be null (a row
     * attached outside any layout).
     */
    fun onProductViewHolderAttached(
        product: ProductDTO?,
        position: Int,
        layout: GroceriesLayoutDTO?
    )
}

/*
 * Single callback that receives a non-null ProductDTO and its adapter position on attachment.
 */
package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.product.ProductDTO

interface OnSearchItemViewHolderAttachedListener {
    fun onSearchItemViewHolderAttached(product: ProductDTO, position: Int)
}

/*
 * Single callback whose ProductDTO may be null, so implementers must handle that case.
 */
package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.product.ProductDTO

interface OnAlternativeClickListener {
    fun onAlternativeProductSelected(productDTO: ProductDTO?)
}

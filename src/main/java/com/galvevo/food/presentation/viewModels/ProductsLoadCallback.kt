/*
 * Completion handler for one layout's product request. On a response without an error, it clears
 * hasError and replaces the layout's products with the products of each returned sub-layout that
 * has any, in order. Otherwise it sets hasError and leaves the products as they were. onComplete
 * runs in both cases, after the layout is updated.
 */
package com.galvevo.food.presentation.viewModels

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO

internal class ProductsLoadCallback(
    private val layout: GroceriesLayoutDTO,
    private val onComplete : () -> Unit
) : Function2<ProductsResponseDTO?, ErrorResponseDTO?, Unit> {

    override fun invoke(response: ProductsResponseDTO?, error: ErrorResponseDTO?) {
        if (response != null && error == null) {
            layout.hasError = false
            val products = arrayListOf<ProductDTO>()
            response.layouts?.filter { !it.products.isNullOrEmpty() }?.forEach {
                if (it.products != null) {
                    products.addAll(it.products ?: emptyList())
                }
            }
            layout.products = products
        } else {
            layout.hasError = true
        }
        onComplete()
    }
}

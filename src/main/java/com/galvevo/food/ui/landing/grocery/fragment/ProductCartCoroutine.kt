/*
 * Coroutine body that reports a product interaction in the saved items swimlane to the fragment's
 * grocery view model. Two SavedItemsSwimlane events share the product and index given at
 * construction: the app event carries the "landing" source, the other carries none.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import analytics.item.ItemListEvent as AppItemListEvent

import com.galvevo.domain.model.grocery.product.ProductDTO

import analytics.source.ItemListEvent

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { handleAppEvent(SavedItemsSwimlane(..., source = "landing")); handleEvent(SavedItemsSwimlane(...)) }
 * 
 */
internal class ProductCartCoroutine(
  private val `$fragment`: GroceriesFragment,
  private val index: Int,
  private val product: ProductDTO,
) : suspend (CoroutineScope) -> Unit {
  public override suspend operator fun invoke(p0: CoroutineScope): Unit {
    // The first event fixes the source as "landing"; the index is passed through unchanged.
    this@ProductCartCoroutine.`$fragment`.groceryViewModel.handleAppEvent(AppItemListEvent.SavedItemsSwimlane(product
        = this@ProductCartCoroutine.product, index = this@ProductCartCoroutine.index, source
        = "landing"))
    // The untagged event follows the app event in the same invocation.
    this@ProductCartCoroutine.`$fragment`.groceryViewModel.handleEvent(ItemListEvent.SavedItemsSwimlane(product
        = this@ProductCartCoroutine.product, index = this@ProductCartCoroutine.index))
  }
}

/*
 * Coroutine body that reports a product interaction in the deals swimlane to the fragment's
 * grocery view model. It sends two DealsSwimlane events built from the same product and index
 * captured at construction: an app event tagged with the "landing" source, then a second event
 * without it.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import analytics.item.ItemListEvent as AppItemListEvent

import com.galvevo.domain.model.grocery.product.ProductDTO

import analytics.source.ItemListEvent

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { handleAppEvent(DealsSwimlane(..., source = "landing")); handleEvent(DealsSwimlane(...)) }
 * 
 */
internal class AddProductCoroutine(
  private val `$fragment`: GroceriesFragment,
  private val index: Int,
  private val product: ProductDTO,
) : suspend (CoroutineScope) -> Unit {
  public override suspend operator fun invoke(p0: CoroutineScope): Unit {
    // The source-tagged app event goes out first; the untagged event follows in the same call, so
    // both always carry identical product and index values.
    this@AddProductCoroutine.`$fragment`.groceryViewModel.handleAppEvent(AppItemListEvent.DealsSwimlane(product
        = this@AddProductCoroutine.product, index = this@AddProductCoroutine.index, source = "landing"))
    this@AddProductCoroutine.`$fragment`.groceryViewModel.handleEvent(ItemListEvent.DealsSwimlane(product = this@AddProductCoroutine.product,
        index = this@AddProductCoroutine.index))
  }
}

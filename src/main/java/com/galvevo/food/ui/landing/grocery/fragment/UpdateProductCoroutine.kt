/*
 * Coroutine body that reports a product interaction in the buy again swimlane. The fragment's
 * grocery view model receives the captured product and index as two BuyAgainSwimlane events: an
 * app event with the "landing" source first, then an event with no source.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import analytics.item.ItemListEvent as AppItemListEvent

import com.galvevo.domain.model.grocery.product.ProductDTO

import analytics.source.ItemListEvent

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { handleAppEvent(BuyAgainSwimlane(..., source = "landing")); handleEvent(BuyAgainSwimlane(...)) }
 * 
 */
internal class UpdateProductCoroutine(
  private val `$fragment`: GroceriesFragment,
  private val index: Int,
  private val product: ProductDTO,
) : suspend (CoroutineScope) -> Unit {
  public override suspend operator fun invoke(p0: CoroutineScope): Unit {
    // The source is always the literal "landing", whatever the index or product.
    this@UpdateProductCoroutine.`$fragment`.groceryViewModel.handleAppEvent(AppItemListEvent.BuyAgainSwimlane(product
        = this@UpdateProductCoroutine.product, index = this@UpdateProductCoroutine.index,
        source = "landing"))
    // The untagged event reuses the same product and index and is sent after handleAppEvent
    // returns.
    this@UpdateProductCoroutine.`$fragment`.groceryViewModel.handleEvent(ItemListEvent.BuyAgainSwimlane(product
        = this@UpdateProductCoroutine.product, index = this@UpdateProductCoroutine.index))
  }
}

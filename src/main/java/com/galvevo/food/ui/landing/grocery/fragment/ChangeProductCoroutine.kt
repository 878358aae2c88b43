/*
 * Coroutine body that reports a product interaction in the frequently bought items swimlane. It
 * passes the captured product and index to the fragment's grocery view model twice: first as an
 * app event tagged with the "landing" source, then as an event with no source.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import analytics.item.ItemListEvent as AppItemListEvent

import com.galvevo.domain.model.grocery.product.ProductDTO

import analytics.source.ItemListEvent

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { handleAppEvent(FrequentlyBoughtItemsSwimlane(..., source = "landing"));
 *       handleEvent(FrequentlyBoughtItemsSwimlane(...)) }
 * 
 */
internal class ChangeProductCoroutine(
  private val `$fragment`: GroceriesFragment,
  private val index: Int,
  private val product: ProductDTO,
) : suspend (CoroutineScope) -> Unit {
  public override suspend operator fun invoke(p0: CoroutineScope): Unit {
    // The source string is fixed at "landing" for every event this class sends.
    this@ChangeProductCoroutine.`$fragment`.groceryViewModel.handleAppEvent(AppItemListEvent.FrequentlyBoughtItemsSwimlane(product
        = this@ChangeProductCoroutine.product, index = this@ChangeProductCoroutine.index,
        source = "landing"))
    // The second event carries the same product and index, with no source field, and is sent only
    // after handleAppEvent returns.
    this@ChangeProductCoroutine.`$fragment`.groceryViewModel.handleEvent(ItemListEvent.FrequentlyBoughtItemsSwimlane(product
        = this@ChangeProductCoroutine.product, index = this@ChangeProductCoroutine.index))
  }
}

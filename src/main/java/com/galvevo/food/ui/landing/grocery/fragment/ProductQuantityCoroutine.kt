/*
 * Coroutine body that reports a product interaction that belongs to no specific swimlane, using
 * the Default event variants. The fragment's grocery view model receives the captured product and
 * index twice: first as an app event with the "landing" source, then as an event without a source.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import analytics.item.ItemListEvent as AppItemListEvent

import com.galvevo.domain.model.grocery.product.ProductDTO

import analytics.source.ItemListEvent

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { handleAppEvent(Default(..., source = "landing")); handleEvent(Default(...)) }
 * 
 */
internal class ProductQuantityCoroutine(
  private val `$fragment`: GroceriesFragment,
  private val index: Int,
  private val product: ProductDTO,
) : suspend (CoroutineScope) -> Unit {
  public override suspend operator fun invoke(p0: CoroutineScope): Unit {
    // Default is used here, where the other coroutines pick a swimlane-specific variant; the
    // source is always "landing".
    this@ProductQuantityCoroutine.`$fragment`.groceryViewModel.handleAppEvent(AppItemListEvent.Default(product
        = this@ProductQuantityCoroutine.product, index = this@ProductQuantityCoroutine.index,
        source = "landing"))
    // The same product and index are sent again without a source once the app event call has
    // returned.
    this@ProductQuantityCoroutine.`$fragment`.groceryViewModel.handleEvent(ItemListEvent.Default(product
        = this@ProductQuantityCoroutine.product, index = this@ProductQuantityCoroutine.index))
  }
}

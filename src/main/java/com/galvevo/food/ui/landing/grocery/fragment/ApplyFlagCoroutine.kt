/*
 * Coroutine body that asks the fragment's grocery view model to reload the store layout by calling
 * loadStoreLayout with true.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { viewModel.loadStoreLayout(true) }
 * 
 */
internal class ApplyFlagCoroutine(
  private val `$fragment`: GroceriesFragment,
) : suspend (CoroutineScope) -> Unit {
  public override suspend operator fun invoke(p0: CoroutineScope) {
    this@ApplyFlagCoroutine.`$fragment`.groceryViewModel.loadStoreLayout(true)
  }
}

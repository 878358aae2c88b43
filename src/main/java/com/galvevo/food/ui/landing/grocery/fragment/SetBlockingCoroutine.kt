/*
 * Coroutine body that asks the fragment's grocery view model to load the default stores by calling
 * loadStoresDefault with true.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { viewModel.loadStoresDefault(true) }
 * 
 */
internal class SetBlockingCoroutine(
  private val `$fragment`: GroceriesFragment,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The fragment's groceryViewModel is read when the coroutine runs, not when the object is built.
   */
  public override suspend operator fun invoke(p0: CoroutineScope) {
    this@SetBlockingCoroutine.`$fragment`.groceryViewModel.loadStoresDefault(true)
  }
}

/*
 * Coroutine body that calls loadStoresDefault(true) on the fragment's grocery view model when it
 * is launched.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { viewModel.loadStoresDefault(true) }
 * 
 */
internal class SetLoadingCoroutine(
  private val `$fragment`: GroceriesFragment,
) : suspend (CoroutineScope) -> Unit {
  public override suspend operator fun invoke(p0: CoroutineScope) {
    `$fragment`.groceryViewModel.loadStoresDefault(true)
  }
}

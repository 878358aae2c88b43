package com.galvevo.food.ui.landing.grocery.fragment

import android.content.DialogInterface

import com.galvevo.food.R

import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment

import kotlinx.coroutines.CoroutineScope

/**
 * Expression
 * 
 *     { binding.searchButtonContainer.getFragment<GrocerySearchButtonFragment>()
 *         .setOnSearchDismissedListener { dismissSearch(it) } }
 * 
 */
internal class ShowSearchDialogCoroutine(
  private val `$fragment`: GroceriesFragment,
) : suspend (CoroutineScope) -> Unit {
  private fun dismissSearch(it: DialogInterface) {
    // Every dismissal of the search dialog refreshes the saved list.
    this@ShowSearchDialogCoroutine.`$fragment`.groceryViewModel.refreshSavedList()
  }

  public override suspend operator fun invoke(p0: CoroutineScope) {
    // The container must already host a GrocerySearchButtonFragment, or the cast fails
    // before the listener is set.
    (this@ShowSearchDialogCoroutine.`$fragment`.childFragmentManager.findFragmentById(R.id.searchButtonFragment)
        as GrocerySearchButtonFragment)
        .setDismissListener { dismissSearch(it) }
  }
}

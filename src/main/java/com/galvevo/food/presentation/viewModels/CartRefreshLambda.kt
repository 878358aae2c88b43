/*
 * Suspending callable that reloads the model's store layouts with a fixed forceReload flag.
 */
package com.galvevo.food.presentation.viewModels

internal class CartRefreshLambda(
    private val model: GroceriesViewModel, private val forceReload: Boolean
) {
    suspend operator fun invoke() {
        model.loadStoreLayouts(forceReload)
    }
}

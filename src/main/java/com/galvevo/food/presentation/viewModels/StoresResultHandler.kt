/*
 * Applies a store list result to the groceries view model. It stores the list and picks a selected
 * store. For a normal load it then starts layout and cart loading; for a refresh it only restores
 * the aisle view. An empty list shows the empty state, and an error on a non-refresh call goes to
 * the store sheet state.
 */
package com.galvevo.food.presentation.viewModels

import android.view.View
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class StoresResultHandler(
    private val viewModel: GroceriesViewModel,
    private val isRefresh: Boolean,
    private val forceReload: Boolean
) {
    fun onStoresLoaded(stores: ArrayList<StoreDTO>?, error: ErrorResponseDTO?) {
        // Starting state: the aisle is hidden and the error view is shown. Only the refresh branch
        // turns these back.
        viewModel.aisleVisibility.value = View.GONE
        viewModel.errorVisibility.value = View.VISIBLE

        // A null list counts as size zero and skips this branch.
        if ((stores?.size ?: 0) > 0) {
            viewModel.stores.value = stores
            // A non-empty search query that matches a storeID selects that store; for example, the
            // query "12" picks the store whose storeID is "12".
            if (viewModel.searchQuery.isNotEmpty() && stores?.find { it.storeID == viewModel.searchQuery } != null) {
                viewModel.selectedStore.value =
                    stores.filter { it.storeID == viewModel.searchQuery }
                        .firstOrNull()
            } else {
                // Otherwise the first store flagged as default is chosen. A null default flag
                // counts as false.
                viewModel.selectedStore.value =
                    stores?.filter { it.default ?: false }
                        ?.firstOrNull()
            }
            // With no match, the first store is the fallback. The list is non-empty here, so
            // first() does not throw.
            if (viewModel.selectedStore.value == null) {
                viewModel.selectedStore.value = stores?.first()
            }

            // Clears any earlier store sheet error now that stores are available.
            viewModel.storeSheetState.value = null
            if (!isRefresh) {
                if (viewModel.selectedStore.value != null) {
                    // Layouts load in a new main-thread coroutine. The cart handling below goes on
                    // without waiting for it.
                    CoroutineScope(Dispatchers.Main).launch {
                        viewModel.loadStoreLayouts(forceReload)
                    }
                    // Reload the cart when none is held yet, otherwise migrate the existing one
                    if (LorroNoRepository.instance.cartResponse.value == null) {
                        // The reload callback ignores both its result and its error.
                        LorroNoRepository.instance.reloadCart { _, _ -> }
                    } else {
                        LorroNoRepository.instance.migrateCart()
                    }
                }

            } else {
                // A refresh skips layout and cart loading. It only hides the loader, shows the
                // aisle and hides the error view.
                viewModel.loaderVisibility.value = View.GONE
                viewModel.aisleVisibility.value = View.VISIBLE
                viewModel.errorVisibility.value = View.GONE
            }
            viewModel.emptyState.value = View.GONE

        } else if (stores != null && stores.size == 0) {
            // An empty, non-null list shows the empty state and stores a fresh empty list.
            viewModel.emptyState.value = View.VISIBLE
            viewModel.stores.value = ArrayList()
        }
        // This check runs after both branches. On a non-refresh call an error hides the empty
        // state and overrides the sheet state cleared above; on a refresh the error is ignored.
        if (error != null && !isRefresh) {
            viewModel.emptyState.value = View.GONE
            viewModel.storeSheetState.value = error
        }
    }
}

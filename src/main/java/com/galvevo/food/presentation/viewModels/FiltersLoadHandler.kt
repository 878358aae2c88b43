/*
 * Handles the response for a filters layout. It parses the JSON into filter details and merges in
 * the repository's cached product additions and removals. It then either drops the layout from the
 * groceries list or starts loading its products. Two shared counters tie it to the caller:
 * loadCount is raised once per product load started here, and completedCount is raised through an
 * incrementing callback handed to loadLayoutProducts.
 */
package com.galvevo.food.presentation.viewModels

import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.repositories.GroceryRepository
import kotlin.jvm.internal.Ref

internal class FiltersLoadHandler(
    private val viewModel: GroceriesViewModel,
    private val layout: GroceriesLayoutDTO,
    private val loadCount: Ref.IntRef,
    private val completedCount: Ref.IntRef
) {
    fun onFiltersLoaded(layoutRes: String?, error: ErrorResponseDTO?) {
        // An error is reported, but it does not stop a non-null body from being processed.
        if (error != null) {
            viewModel.errorLiveData.value = error
        }
        if (layoutRes != null) {
            layout.data = Gson().fromJson(layoutRes, GroceryFiltersDetailDTO::class.java)

            val dataDTO = if (layout.data is GroceryFiltersDetailDTO) layout.data as GroceryFiltersDetailDTO else null

            // Keys are added only when they are not already present, so no duplicates are
            // introduced. A null key list takes no additions.
            for (cachedUpdate in GroceryRepository.instance.getProductsToAddCachedUpdates()) {
                val doAdd = dataDTO != null && dataDTO.catalogueKeys != null && dataDTO.catalogueKeys?.contains(cachedUpdate) == false

                if (doAdd) {
                    dataDTO!!.catalogueKeys!!.add(cachedUpdate)
                }
            }
            // Keys are removed only when they are present. A null key list is left as it is.
            for (cachedUpdate in GroceryRepository.instance.getProductsToRemoveCachedUpdates()) {
                val doRemove = dataDTO != null && dataDTO.catalogueKeys != null && dataDTO.catalogueKeys?.contains(cachedUpdate) == true
                if (doRemove) {
                    dataDTO!!.catalogueKeys!!.remove(cachedUpdate)
                }
            }
            layout.data = dataDTO

            // A filter layout left without catalogue keys is dropped from the list
            val removeLayout = dataDTO?.catalogueKeys?.isEmpty() ?: false

            // Null data or a null key list counts as not empty here, so such a layout still goes
            // on to load products.
            if (removeLayout) {
                // The list is copied and reassigned so that observers receive a new value. A null
                // list stays null.
                val list = viewModel.groceriesList.value?.toMutableList()
                list?.remove(layout)
                viewModel.groceriesList.value = list
            } else {
                // loadCount is raised before the load starts, and the callback raises
                // completedCount, so the caller can compare the two counters.
                loadCount.element++
                viewModel.loadLayoutProducts(layout, FiltersCounterIncrement(completedCount))
            }
        }
    }
}

/*
 * Turns a layouts response into the grocery landing list. Each layout with an endpoint has its
 * data fetched in its own coroutine, and the data is converted, given an optional section header,
 * and kept or dropped by type. When every fetch has reported back, the list is sorted and product
 * loads start for the buy-again, saved-list and deals sections. A coroutine then polls until all
 * product loads finish, publishes the layouts that have no error and hides the loader. An error
 * sets errorLiveData and clears groceriesList.
 */
package com.galvevo.food.presentation.viewModels

import android.view.View
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO.LayoutType
import com.galvevo.food.core.datamodel.dto.groceries.landing.LayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.SwimlaneProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.repositories.GroceryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LayoutsResponseCallback(
    private val model: GroceriesViewModel
) {
    fun onLayoutsResponse(response: LayoutResponseDTO?, error: ErrorResponseDTO?) {
        if (response != null) {
            // Clears any earlier error before the new layouts load.
            model.errorLiveData.value = null

            // Counts getLayoutData callbacks. It is shared by every launched coroutine and
            // compared with endpointedLayouts.size to detect the last one.
            var loadedCount = 0
            // Filled in callback order, not response order, so it is sorted by sortKey once all
            // callbacks have arrived.
            val layouts = arrayListOf<GroceriesLayoutDTO>()

            // With no endpointed layouts, no callback runs, so this response never sets
            // groceriesList.
            val endpointedLayouts =
                response.groceriesLayout.filter { it.endpoint != null }
            endpointedLayouts.forEach { layout ->
                CoroutineScope(Dispatchers.Main).launch {
                    model.groceryRepository.getLayoutData(layout) { data, _ ->
                        loadedCount += 1
                        // orEmpty replaces null data with an empty value before the repository
                        // converts it for this layout type.
                        layout.data = model.groceryRepository.getLayoutResponseDto(layout.type, data.orEmpty())
                        // Only known layout types other than buy-again, saved-list and deals get a
                        // header, and only when they have a title.
                        if (LayoutType.entries.find { it.type == layout.type } != null
                            && !(layout.type == LayoutType.BUY_AGAIN.type || layout.type == LayoutType.SAVED_LIST.type || layout.type == LayoutType.DEALS_FOR_YOU.type)
                            && layout.title != null
                        ) {
                            // The header takes the layout's sortKey and is added before the
                            // layout. The later sort keeps equal keys in insertion order, so the
                            // header stays directly above its section. If the first SECTION_HEADER
                            // type entry is null, "section_header" is used.
                            val header = GroceriesLayoutDTO(
                                AdapterViewTypes.SECTION_HEADER.type[0] ?: "section_header",
                                layout.type,
                                layout.title,
                                null,
                                null,
                                layout.sortKey,
                                null,
                                arrayListOf(),
                                "",
                            )
                            layouts.add(header)
                        }

                        layout.layoutType = layout.type
                        when (layout.type) {
                            LayoutType.BUY_AGAIN.type, LayoutType.SAVED_LIST.type -> {
                                val filters = layout.data as? GroceryFiltersDetailDTO
                                // Empty catalogue keys hide the section, but a saved list is still
                                // stored as saveListLayout.
                                if (!filters?.catalogueKeys.isNullOrEmpty()) {
                                    layouts.add(layout)
                                }
                                if (layout.type == LayoutType.SAVED_LIST.type) {
                                    model.saveListLayout = layout
                                }
                            }

                            // The deals section is kept only when its data is a
                            // SwimlaneProductsResponseDTO with at least one product; other data
                            // drops it.
                            LayoutType.DEALS_FOR_YOU.type -> {
                                val swimlaneProductsResponse = layout.data as? SwimlaneProductsResponseDTO
                                if (!swimlaneProductsResponse?.products.isNullOrEmpty()) {
                                    layouts.add(layout)
                                }
                            }
                            else -> {
                                layouts.add(layout)
                            }
                        }

                        // only layouts with an endpoint were requested
                        if (loadedCount == endpointedLayouts.size) {
                            // Second-phase counters: product loads started and product loads
                            // finished.
                            var productsLoadedCount = 0
                            var productsLoadingCount = 0

                            // Example: a header and a layout that both have sortKey 3 keep their
                            // order, because the header was added first.
                            if (layouts.size > 1) {
                                layouts.sortWith { d1, d2 -> compareValues(d1.sortKey, d2.sortKey) }
                            }

                            // Only buy-again, saved-list and deals layouts load products. Every
                            // other layout, headers included, is published as it is.
                            layouts.forEach { layout ->
                                when (layout.type) {
                                    LayoutType.BUY_AGAIN.type, LayoutType.SAVED_LIST.type -> {
                                        productsLoadingCount += 1
                                        // Placeholder loading products fill the section until the
                                        // real products arrive.
                                        layout.products = GroceryRepository.instance.getLoadingProducts()
                                        // Each completion adds one to productsLoadedCount, and the
                                        // polling loop below waits on that count.
                                        model.loadLayoutProducts(layout) { productsLoadedCount += 1 }
                                    }
                                    LayoutType.DEALS_FOR_YOU.type -> {
                                        productsLoadingCount += 1
                                        val swimlaneProductsResponse = layout.data as? SwimlaneProductsResponseDTO
                                        // Deals start out with the products already in the layout
                                        // data, before loadDealsForYou runs.
                                        layout.products = swimlaneProductsResponse?.products
                                        model.loadDealsForYou(layout) { productsLoadedCount += 1 }
                                    }
                                }
                            }

                            // Example: three loads started and two finished gives 3 > 2, so the
                            // loop waits 100 ms and checks again. If a completion never arrives,
                            // it keeps polling for as long as viewModelScope is active.
                            model.viewModelScope.launch {
                                /* wait for all products to load, then publish the layouts without errors */
                                while (productsLoadingCount > productsLoadedCount) {
                                    delay(100)
                                }
                                // Layouts whose product load set hasError are left out of the
                                // published list.
                                model.groceriesList.value = layouts.filter { !it.hasError }
                                model.loaderVisibility.value = View.GONE
                            }
                        }
                    }
                }
            }
        }

        // This check does not depend on the response. If both arrive, the fetches are already
        // launched when the error is published and the list is cleared.
        if (error != null) {
            model.errorLiveData.value = error
            model.groceriesList.value = null
        }
    }
}

/*
 * Handles a non-filter layout response. The repository turns the raw string into a typed DTO
 * chosen by the layout type. One product load is then counted in loadCount, and products are
 * loaded with a callback that increments completedCount.
 */
package com.galvevo.food.presentation.viewModels

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.repositories.GroceryRepository
import kotlin.jvm.internal.Ref

internal class LayoutLoadHandler(
    private val layout: GroceriesLayoutDTO,
    private val loadCount: Ref.IntRef,
    private val viewModel: GroceriesViewModel,
    private val completedCount: Ref.IntRef
) {
    fun onLayoutLoaded(layoutRes: String?, error: ErrorResponseDTO?) {
        // A null body is ignored and the error argument is never read, so a failed request leaves
        // both counters unchanged.
        if (layoutRes != null) {
            layout.data = GroceryRepository.instance.getLayoutResponseDto(layout.type, layoutRes)

            loadCount.element++
            viewModel.loadLayoutProducts(layout, LayoutCounterIncrement(completedCount))
        }
    }
}

package app.viewmodel

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.LayoutResponseDTO
import kotlin.jvm.internal.Ref

/**
 * Entry for a landing layout's data answer: hands it to the view model that asked, with the
 * section list its layout requests share.
 */
internal object LayoutLoader {
    fun onLayoutResponse(
        counter: Ref.IntRef,
        layout: GroceriesLayoutDTO,
        owner: GroceryHomeViewModel,
        items: List<*>,
        response: LayoutResponseDTO,
        message: String,
        error: ErrorResponseDTO?,
    ) {
        // items is the view model's own layoutArray, a MutableList of layouts.
        @Suppress("UNCHECKED_CAST")
        owner.onLayoutResponse(counter, layout, items as MutableList<GroceriesLayoutDTO>, response, message, error)
    }
}

/*
 * Packs layout-loading context into a two-argument callback that forwards each invocation, with
 * its string and optional error, to LayoutLoader.onLayoutResponse.
 */
package app.viewmodel

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.LayoutResponseDTO
import kotlin.jvm.internal.Ref

internal class GroceriesLayoutErrorHandler(
    val counter: Ref.IntRef,
    val layout: GroceriesLayoutDTO,
    val owner: GroceryHomeViewModel,
    val items: List<*>,
    val response: LayoutResponseDTO
) : (String, ErrorResponseDTO?) -> Unit {
    override fun invoke(p1: String, p2: ErrorResponseDTO?) {
        // The stored fields go first, then the two callback arguments, unchanged.
        LayoutLoader.onLayoutResponse(counter, layout, owner, items, response, p1, p2)
    }
}

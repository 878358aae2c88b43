/*
 * Immutable state for the LorroNo sheet. It starts loading, with no cart, items or error, so each
 * change produces a new copy.
 */
package uistate

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import app.lorrono.LorroNoItemModel

data class LorroNoSheetUIState(
    val isLoadingCart: Boolean = true,
    val isUpdatingCart: Boolean = false,
    val cartRecyclerRendered: Boolean = false,
    val cart: LorroNoResponseDTO? = null,
    val cartItems : List<LorroNoItemModel>? = null,
    val cartError : ErrorResponseDTO? = null
)

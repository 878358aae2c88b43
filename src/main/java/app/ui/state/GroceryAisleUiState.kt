/*
 * UI state made of a loading flag, the loaded layouts and an optional error; defaults are not
 * loading, no layouts and no error.
 */
package app.ui.state

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

data class GroceryAisleUiState(
    val loading: Boolean = false,
    val layouts: List<GroceriesLayoutDTO> = emptyList(),
    val error: ErrorResponseDTO? = null
)

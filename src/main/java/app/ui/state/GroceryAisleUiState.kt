package app.ui.state

import com.galvevo.domain.model.ErrorResponseDTO

/**
 * Nothing stops loading being true while error is non-null.
 */
data class GroceryAisleUiState(
    val loading: Boolean = false,
    val layouts: List<Any> = emptyList(),
    val error: ErrorResponseDTO? = null
)

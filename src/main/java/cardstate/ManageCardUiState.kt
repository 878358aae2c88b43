package cardstate

import com.galvevo.domain.model.cards.SavedCardDTO

/**
 * UI state of the manage card screen
 */
data class ManageCardUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val cardDetails: SavedCardDTO? = null,
    val isSaveEnabled: Boolean = false,
    val deleteSuccess: Boolean = false,
    val toastMessage: String = "",
    val isErrorToast: Boolean = false,
)

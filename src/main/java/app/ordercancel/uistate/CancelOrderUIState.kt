/*
 * Holds the state of the order cancel screen: the loaded reasons, the chosen reason and comment,
 * and separate loading flags and errors for fetching data and for cancelling, which derived
 * properties merge for the UI.
 */
package app.ordercancel.uistate

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryCancellationReasonsDTO

data class CancelOrderUIState(
    val orderId: Int = 0,
    val reasons: List<GroceryCancellationReasonsDTO> = emptyList(),
    val selectedReasonKey: String = "",
    val comment: String? = null,
    val cancelSuccess: Boolean = false,
    val isLoadingForData: Boolean = false,
    val isLoadingForCancel: Boolean = false,
    val loadingError: ErrorResponseDTO? = null,
    val cancelError: ErrorResponseDTO? = null,
) {
    // The loading error wins over the cancel error when both are present.
    val error: ErrorResponseDTO.ErrorDTO? get() = loadingError?.error ?: cancelError?.error
    /**
     * True while either the reasons are being fetched or the cancel request is running.
     */
    val isLoading: Boolean get() = isLoadingForData || isLoadingForCancel
}

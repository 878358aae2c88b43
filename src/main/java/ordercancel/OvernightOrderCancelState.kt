package ordercancel

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryCancellationReasonsDTO

/**
 * State of the overnight grocery order cancellation: the reasons offered, the user's pick and
 * comment, and the progress of loading the reasons and of the cancellation itself. Errors from
 * loading the reasons and from cancelling are kept apart.
 */
data class OvernightOrderCancelState(
    val orderId: Int = 0,
    val availableReasons: List<GroceryCancellationReasonsDTO> = emptyList(),
    val selectedReasonKey: String = "",
    val comment: String? = null,
    val reasonsLoading: Boolean = false,
    val orderCanceling: Boolean = false,
    val isOrderCanceled: Boolean = false,
    val cancellationErrorResponse: ErrorResponseDTO? = null,
    val orderCancelingErrorResponse: ErrorResponseDTO? = null,
)

package qp

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.TipsDTO

/**
 * The driver tip options of the grocery order review and the tip picked among them.
 */
sealed class DriverTipSelection {
    /** No tips loaded yet, or a new order was opened. */
    object Reset : DriverTipSelection()

    /**
     * Tips loaded. selectedIndex is -1 and the tips are null while nothing is picked.
     */
    data class Loaded(
        val selectedIndex: Int = -1,
        val selectedTip: Float? = null,
        val previousTip: Float? = null,
        val tips: TipsDTO
    ) : DriverTipSelection()

    /** The tips could not be fetched. */
    data class Error(val error: ErrorResponseDTO?) : DriverTipSelection()

    /**
     * The server refused a tip change. selectedTip is the tip that was asked for, selectedTipAmount
     * the tip on the order when the reply arrived.
     */
    data class UpdateFailed(
        val error: ErrorResponseDTO?,
        val cartItemCount: Int,
        val selectedTipAmount: Float,
        val selectedTip: Float?,
        val tips: TipsDTO
    ) : DriverTipSelection()
}

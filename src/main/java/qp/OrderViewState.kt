package qp

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.TipsDTO
import jp.TipAction
import jp.TipUiAction

/**
 * State of the grocery order review: the order, its delivery address and the driver tip.
 */
data class OrderViewState(
    val updatedAt: Long = 0L,
    val order: GroceryOrderDTO? = null,
    val address: AddressDTO? = null,
    val isFarAway: Boolean = false,
    val tipUiAction: TipUiAction = TipUiAction.None,
    val tipSelection: DriverTipSelection = DriverTipSelection.Reset,
) {
    /** The tip options, once loaded. */
    val tips: TipsDTO?
        get() = when (tipSelection) {
            is DriverTipSelection.Loaded -> tipSelection.tips
            is DriverTipSelection.UpdateFailed -> tipSelection.tips
            else -> null
        }

    /** The tip picked on the control, or the one that failed to apply. */
    val selectedTipValue: Float?
        get() = when (tipSelection) {
            is DriverTipSelection.Loaded -> tipSelection.selectedTip
            is DriverTipSelection.UpdateFailed -> tipSelection.selectedTip
            else -> null
        }

    val cartItemCount: Int
        get() = order?.items?.size ?: 0

    /** The tip currently on the order. */
    val selectedTipAmount: Float
        get() = order?.totals?.driverTip ?: 0f

    /**
     * The tip that failed to apply, so that a retry can resend it. Null unless the last tip change
     * failed.
     */
    val pendingTipAction: TipAction.Default?
        get() {
            val failed = tipSelection as? DriverTipSelection.UpdateFailed ?: return null
            val tip = failed.selectedTip?.toInt() ?: return null
            return TipAction.Default(failed.tips.tips.indexOf(tip), tip)
        }

    fun clearTipUiAction(): OrderViewState = copy(tipUiAction = TipUiAction.None)

    fun updateTipSelection(selection: DriverTipSelection): OrderViewState = copy(tipSelection = selection)
}

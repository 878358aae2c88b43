package app.shops

import com.galvevo.domain.model.address.AddressDTO
import shopsstate.ShopsContentState
import tooltip.TooltipState

data class ShopsUIState(
    val address: AddressDTO? = null,
    val hasVotedForMyArea: Boolean = false,
    val isVoting: Boolean = false,
    val showFarAwayModal: Boolean = false,
    val isLoading: Boolean = false,
    val loadCount: Int = 0,

    val tooltipState: TooltipState = TooltipState(yOffset = 150, xOffset = 0),
    val errorUIState: ShopsErrorState = ShopsErrorState.EmptyState,
    val contentState: ShopsContentState = ShopsContentState.Unavailable,
    /**
     * The capacity-delay banner's restart key: each reload bumps it, so the banner's
     * countdown starts over.
     */
    val deliveryDelay: Int = 1,

    ) {
    /**
     * Returns a copy and leaves this state unchanged, so callers must keep the result; past
     * Int.MAX_VALUE it wraps negative.
     */
    fun incrementLoadCount(): ShopsUIState = copy(loadCount = loadCount + 1)

    /** Any error state other than EmptyState. */
    val hasError: Boolean
        get() = errorUIState !is ShopsErrorState.EmptyState

    /**
     * A new address selection clears the error and the content of the previous address; the
     * address, tooltip and counters are kept.
     */
    fun reset(): ShopsUIState = copy(
        errorUIState = ShopsErrorState.EmptyState,
        contentState = ShopsContentState.Unavailable,
    )
}

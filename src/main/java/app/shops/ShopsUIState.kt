package app.shops

import com.galvevo.domain.model.address.AddressDTO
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

    ) {
    /**
     * Returns a copy and leaves this state unchanged, so callers must keep the result; past
     * Int.MAX_VALUE it wraps negative.
     */
    fun incrementLoadCount(): ShopsUIState = copy(loadCount = loadCount + 1)
}

package app.restaurants

import com.galvevo.domain.model.address.AddressDTO
import deeplink2.ResolveResult
import tooltip.TooltipState

data class RestaurantsUIState(
    val address: AddressDTO? = null,
    val showFarAwayModal: Boolean = false,
    val loadCount: Int = 0,
    val tooltipState: TooltipState = TooltipState(delay = 150, yOffset = 0),
    val deepLinkFailedReason: ResolveResult.ResolveFailed.FailureType = ResolveResult.ResolveFailed.FailureType.UNDEFINED,
    val loadingOverlay: LoadingOverlay = LoadingOverlay(),

) {
    /**
     * Returns a new state with the count one higher, for example 0 to 1, and leaves this one
     * unchanged, so the caller must keep the result.
     */
    fun incrementLoadCount() = copy(loadCount = loadCount + 1)

    /**
     * The state for a landing list fetch that has just started: one more load counted.
     */
    fun toLoadingState() = incrementLoadCount()

    /** The full-screen overlay shown while an address change is applied, with its title. */
    data class LoadingOverlay(
        val isVisible: Boolean = false,
        val title: String? = null,
    )
}

package app.grocery.landing

import com.galvevo.domain.model.grocery.landing.AisleDTO

/**
 * Callbacks from the aisle grid on the grocery landing: a tapped aisle, and an aisle cell
 * attached to the window (for impressions; ignored unless overridden).
 */
interface AisleItemClickListener {
    fun onAisleClicked2(item: AisleDTO, index: Int)

    fun onAisleAttached(item: AisleDTO, index: Int) {}
}

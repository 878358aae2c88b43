package orderreview

import com.galvevo.domain.model.order.tip.DriverTipConfigDTO

/**
 * The driver tip shown on the order review: None for orders that take no tip (collection), Tip
 * otherwise. amount is in rand, percent the chosen percentage of the subtotal.
 */
sealed class DriverTipInfo {
    data object None : DriverTipInfo()

    data class Tip(
        val index: Int? = null,
        val amount: Float? = null,
        val percent: Float? = null,
        val config: DriverTipConfigDTO? = null
    ) : DriverTipInfo()
}

/*
 * Bundles the current tip state with optional restaurant and grocery configs and a tip cap.
 */
package app.checkout.state

import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.domain.model.order.tip.DriverTipConfigDTO

data class DriverTipExtrasUIState(
    val driverTipExtrasState: DriverTipExtrasState = DriverTipExtrasState.NoTipsState.NONE,
    val restaurantTips: DriverTipConfigDTO? = null,
    val groceryTips: TipsDTO? = null,
    val maxTip: Long = 1000,
) {
    /**
     * Each check looks only at its own config field, so both can be true at once.
     */
    fun hasGroceryTips() = groceryTips != null
    fun hasRestaurantTips() = restaurantTips != null
}

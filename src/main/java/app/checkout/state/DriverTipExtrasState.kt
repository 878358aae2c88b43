/*
 * Holds which driver tip options the checkout has. That is either no tips (a single shared object)
 * or a restaurant/shop or grocery config, each with a selected index and an optional total.
 */
package app.checkout.state

import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.domain.model.order.tip.DriverTipConfigDTO

sealed class DriverTipExtrasState {
    /**
     * The constructor is private, so NONE is the only instance. Equality still accepts any
     * NoTipsState, and hashCode is fixed to match.
     */
    class NoTipsState private constructor() : DriverTipExtrasState() {
        companion object {
            val NONE = NoTipsState()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NoTipsState) return false
            return true
        }

        override fun hashCode(): Int {
            return -1713674865
        }

        override fun toString(): String {
            return "None"
        }
    }

    /**
     * timestamp defaults to the creation time and takes part in data-class equals. Two states with
     * the same tips made in different milliseconds therefore compare unequal.
     */
    data class RestaurantAndShopTipsReady(
        val timestamp: Long = System.currentTimeMillis(),
        override val selectedIndex: Int = -1,
        override val total: Float? = null,
        val tips: DriverTipConfigDTO
    ) : DriverTipExtrasState(), RestaurantTipConfig

    /**
     * This also implements RestaurantTipConfig, so code using that interface reads selectedIndex
     * and total from either ready state.
     */
    data class GroceryTipsReady(
        val timestamp: Long = System.currentTimeMillis(),
        override val selectedIndex: Int = -1,
        override val total: Float? = null,
        val tips: TipsDTO
    ) : DriverTipExtrasState(), RestaurantTipConfig
}

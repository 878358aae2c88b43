/*
 * Fills the inherited tip settings with fixed restaurant contribution texts and tip choices on
 * construction.
 */
package com.galvevo.domain.model.restaurant_order.tip

import com.galvevo.domain.model.order.tip.TipConfigDTO

class RestaurantTipConfigDTO: TipConfigDTO() {
    /**
     * Runs after the base constructor, so these values replace any it set.
     */
    init {
        title = "Make a contribution to the restaurant"
        message = "100% goes to the restaurant"
        totalLabel = "Restaurant contribution"
        totalInfoMessage = "100% of your contribution to help this restaurant and their staff will be paid directly to the restaurant"
        tips = listOf(0, 25, 50, 100, 250)
        defaultTip = 0
        iconRes = 0
        labelColorRes = 0
    }
}

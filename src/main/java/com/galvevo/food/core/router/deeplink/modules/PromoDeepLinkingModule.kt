package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object PromoDeepLinkingModule {

    data object HotDeals : DeeplinkRoute(
        route = "/hotdeals",
        menuItemId = R.id.menuScreenHotDeals,
        parent = null,
        branchData = null,
        studioFlowId = null
    )

    /**
     * The route ends in a * segment rather than a named placeholder.
     */
    data object Banners : DeeplinkRoute(
        route = "/banners/*",
        menuItemId = R.id.menuScreenPromoActiveGroceryBanner,
        parent = null,
        branchData = null,
        studioFlowId = null
    )
}

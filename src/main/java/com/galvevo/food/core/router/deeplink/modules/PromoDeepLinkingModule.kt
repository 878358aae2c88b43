/*
 * Declares promotional deep-link routes with no fallback, arguments or destination name.
 */
package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object PromoDeepLinkingModule {

    data object HotDeals : DeeplinkRoute(
        route = "/hotdeals",
        destination = R.id.menuScreenHotDeals,
        fallbackRoute = null,
        args = null,
        destinationName = null
    )

    /**
     * The path ends in an asterisk segment instead of a literal name or a braced placeholder.
     */
    data object Banners : DeeplinkRoute(
        route = "/banners/*",
        destination = R.id.menuScreenPromoActiveGroceryBanner,
        fallbackRoute = null,
        args = null,
        destinationName = null
    )
}

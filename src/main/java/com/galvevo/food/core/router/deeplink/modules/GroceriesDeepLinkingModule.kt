/*
 * Declares grocery deep-link routes under two path prefixes, "/groceries" and
 * "/delivery/groceries", as singleton DeeplinkRoute objects. Every "/delivery" route, and the
 * older smart-shopper route, sets a destinationName. Routes with a fallback name another route in
 * this object, and Groceries and GroceriesV2 are the only fallback targets. Templated paths expose
 * their placeholder names as constants.
 */
package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object GroceriesDeepLinkingModule {

    data object Groceries : DeeplinkRoute(
        route = "/groceries",
        destination = R.id.menuScreenGroceries,
        fallbackRoute = null,
        args = null,
        destinationName = null
    )

    data object GrocerySubAisle : DeeplinkRoute(
        route = "/groceries/aisle",
        destination = R.id.menuScreenGroceryAisle,
        fallbackRoute = null,
        args = null,
        destinationName = null
    )

    /**
     * Unlike GroceryOccasion below, which reuses the groceries screen, this route has its own
     * banner screen. Both fall back to the older Groceries route rather than GroceriesV2, and both
     * tag their origin through the "source" argument.
     */
    data object GroceryBanner : DeeplinkRoute(
        route = "/groceries/large_banner",
        destination = R.id.menuScreenGroceryBanner,
        fallbackRoute = Groceries,
        args = mapOf("source" to "large_banner_landing"),
        destinationName = null
    )

    data object GroceryOccasion : DeeplinkRoute(
        route = "/groceries/occasion_banner",
        destination = R.id.menuScreenGroceries,
        fallbackRoute = Groceries,
        args = mapOf("source" to "occasion"),
        destinationName = null
    )

    data object GroceriesV2 : DeeplinkRoute(
        route = "/delivery/groceries",
        destination = R.id.menuScreenGroceries,
        fallbackRoute = null,
        args = null,
        destinationName = "groc_home"
    )

    /**
     * Path segments in braces are named placeholders. ARG_AISLE_ID equals the first placeholder's
     * name, and no constant is declared for aisle_name.
     */
    data object GroceryAisle : DeeplinkRoute(
        route = "/delivery/groceries/aisle/{aisle_id}/{aisle_name}",
        destination = R.id.menuScreenGroceryAisle,
        fallbackRoute = GroceriesV2,
        args = null,
        destinationName = "groc_aisle"
    ) {
        const val ARG_AISLE_ID = "aisle_id"
    }

    data object GroceryBannerGeneric : DeeplinkRoute(
        route = "/delivery/groceries/banner",
        destination = R.id.menuScreenGroceries,
        fallbackRoute = GroceriesV2,
        args = null,
        destinationName = "groc_banner"
    ) {
        /**
         * This key does not appear in the route path, unlike the argument constants of
         * GroceryAisle and GroceryPDP.
         */
        const val NAV_ARG_BANNER_UUID = "nav_banner_uuid"
    }

    data object GroceryPDP : DeeplinkRoute(
        route = "/delivery/groceries/products/{GROC_PRODUCT_ID}/{PRODUCT_NAME}",
        destination = R.id.menuScreenGroceries,
        fallbackRoute = GroceriesV2,
        args = null,
        destinationName = "groc_product_detail"
    ) {
        /**
         * Matches the first placeholder in the route, including its upper case.
         * NAV_ARG_CATALOGUE_KEY below has no placeholder in the path.
         */
        const val ARG_PRODUCT_ID = "GROC_PRODUCT_ID"
        const val NAV_ARG_CATALOGUE_KEY = "GROC_CATALOGUE_KEY"
    }

    /**
     * Same destination and destinationName as GrocerySmartShopperProfileV2, but on the
     * "/groceries" prefix. Both fall back to GroceriesV2.
     */
    data object GrocerySmartShopperProfile : DeeplinkRoute(
        route = "/groceries/smart_shopper_profile",
        destination = R.id.menuScreenProfileSmartShopper,
        fallbackRoute = GroceriesV2,
        args = null,
        destinationName = "groc_smartshopper"
    )

    data object GrocerySmartShopperProfileV2 : DeeplinkRoute(
        route = "/delivery/groceries/smart_shopper_profile",
        destination = R.id.menuScreenProfileSmartShopper,
        fallbackRoute = GroceriesV2,
        args = null,
        destinationName = "groc_smartshopper"
    )
}

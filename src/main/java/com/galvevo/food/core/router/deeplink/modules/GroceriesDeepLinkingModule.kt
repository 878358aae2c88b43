package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object GroceriesDeepLinkingModule {

    data object Groceries : DeeplinkRoute(
        route = "/groceries",
        menuItemId = R.id.menuScreenGroceries,
        parent = null,
        branchData = null,
        studioFlowId = null
    )

    data object GrocerySubAisle : DeeplinkRoute(
        route = "/groceries/aisle",
        menuItemId = R.id.menuScreenGroceryAisle,
        parent = null,
        branchData = null,
        studioFlowId = null
    )

    /**
     * These two banner routes take the older Groceries route as parent, not GroceriesV2.
     */
    data object GroceryBanner : DeeplinkRoute(
        route = "/groceries/large_banner",
        menuItemId = R.id.menuScreenGroceryBanner,
        parent = Groceries,
        branchData = mapOf("source" to "large_banner_landing"),
        studioFlowId = null
    )

    data object GroceryOccasion : DeeplinkRoute(
        route = "/groceries/occasion_banner",
        menuItemId = R.id.menuScreenGroceries,
        parent = Groceries,
        branchData = mapOf("source" to "occasion"),
        studioFlowId = null
    )

    /**
     * GroceriesV2 sits under /delivery and, unlike Groceries, carries a studio flow id.
     */
    data object GroceriesV2 : DeeplinkRoute(
        route = "/delivery/groceries",
        menuItemId = R.id.menuScreenGroceries,
        parent = null,
        branchData = null,
        studioFlowId = "groc_home"
    )

    /**
     * The {aisle_id} segment in this template has the same name as ARG_AISLE_ID, so keep the two
     * names equal.
     */
    data object GroceryAisle : DeeplinkRoute(
        route = "/delivery/groceries/aisle/{aisle_id}/{aisle_name}",
        menuItemId = R.id.menuScreenGroceryAisle,
        parent = GroceriesV2,
        branchData = null,
        studioFlowId = "groc_aisle"
    ) {
        const val ARG_AISLE_ID = "aisle_id"
    }

    data object GroceryBannerGeneric : DeeplinkRoute(
        route = "/delivery/groceries/banner",
        menuItemId = R.id.menuScreenGroceries,
        parent = Groceries,
        branchData = null,
        studioFlowId = "groc_banner"
    ) {
        /**
         * This key is not a segment of the route template.
         */
        const val NAV_ARG_BANNER_UUID = "nav_banner_uuid"
    }

    data object GroceryPDP : DeeplinkRoute(
        route = "/delivery/groceries/products/{GROC_PRODUCT_ID}/{PRODUCT_NAME}",
        menuItemId = R.id.menuScreenGroceries,
        parent = GroceriesV2,
        branchData = null,
        studioFlowId = "groc_product_detail"
    ) {
        /**
         * This constant equals the {GROC_PRODUCT_ID} segment of the route. NAV_ARG_CATALOGUE_KEY
         * has no segment in the template.
         */
        const val ARG_PRODUCT_ID = "GROC_PRODUCT_ID"
        const val NAV_ARG_CATALOGUE_KEY = "GROC_CATALOGUE_KEY"
    }

    data object GrocerySmartShopperProfile : DeeplinkRoute(
        route = "/groceries/smart_shopper_profile",
        menuItemId = R.id.menuScreenProfileSmartShopper,
        parent = GroceriesV2,
        branchData = null,
        studioFlowId = "groc_smartshopper"
    )

    /**
     * This route has the same menu item, parent and studio flow as GrocerySmartShopperProfile.
     * Only the /delivery prefix differs.
     */
    data object GrocerySmartShopperProfileV2 : DeeplinkRoute(
        route = "/delivery/groceries/smart_shopper_profile",
        menuItemId = R.id.menuScreenProfileSmartShopper,
        parent = GroceriesV2,
        branchData = null,
        studioFlowId = "groc_smartshopper"
    )
}

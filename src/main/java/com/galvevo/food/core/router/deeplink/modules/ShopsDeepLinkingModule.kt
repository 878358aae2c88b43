/*
 * Declares the shops deep links as DeeplinkRoute objects in the same form as the restaurant
 * module, plus a few shared string keys on the enclosing object. Every route except the two
 * landings falls back to ShopsLandingV2. Seven routes carry the same argument map with
 * key_vertical 2. Several templates share the delivery/stores/{id}/{name} prefix, so the fixed
 * words after it and the segment counts are what distinguish them.
 */
package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import app.model2.SearchCategory

object ShopsDeepLinkingModule {
    /**
     * These are shared keys not tied to one route, and RETAIL_STORE_ID has the same value as
     * PartnerPDP.NAV_ARG_STORE_ID.
     */
    const val ERROR_NO_PARTNER_MATCH = "no_partner_match"
    const val RETAIL_TARGET_REF = "target_ref"
    const val RETAIL_STORE_ID = "store_id"
    const val RETAIL_COMPONENT_TYPE = "component_type"

    /**
     * Landing route for delivery/shops, and the fallback for every other route here except
     * ShopsLanding.
     */
    data object ShopsLandingV2 : DeeplinkRoute(
        route = "/delivery/shops",
        destination = R.string.shops_key,
        destinationName = "shops_landing"
    )

    /**
     * Bare shops route with no fallback, and unlike in the restaurant module, no route here names
     * it as fallback.
     */
    data object ShopsLanding : DeeplinkRoute(
        route = "/shops",
        destination = R.string.shops_key
    )

    /**
     * Has five segments ending in the fixed word swimlane, against four for ShopsGroup, which
     * shares the first two.
     */
    data object ShopsRetailSwimlane : DeeplinkRoute(
        route = "delivery/stores/{brand_id}/{exposure_brand_name}/swimlane",
        fallbackRoute = ShopsLandingV2,
        destination = R.string.shops_key,
        args = mapOf("ignore_groc_popup" to true, "source" to "standard_list_shops", "key_vertical" to 2),
        destinationName = "shops_brand_swimlane"
    ) {
        const val ARG_BRAND_ID = "brand_id"
        const val ARG_CAMPAIGN_UUID = "UUID"
    }

    /**
     * Same prefix as PartnerPDPDorrirex. The two templates differ only in segment count: seven
     * here, eight there.
     */
    data object PartnerPDP : DeeplinkRoute(
        route = "delivery/stores/{partner_id}/{partner_name}/products/{PRODUCT_ID}/{PRODUCT_NAME}",
        fallbackRoute = ShopsLandingV2,
        args = mapOf("ignore_groc_popup" to true, "source" to "standard_list_shops", "key_vertical" to 2),
        destination = R.string.shops_key,
        destinationName = "shops_product_detail"
    ) {
        /**
         * NAV_ARG_PRODUCT_ID differs from the PRODUCT_ID placeholder key only by case, so the two
         * constants are not interchangeable.
         */
        const val NAV_ARG_PRODUCT_ID = "product_id"
        const val ARG_PRODUCT_ID = "PRODUCT_ID"
        const val NAV_ARG_STORE_ID = "store_id"
        /**
         * Reads the {partner_id} segment, and PartnerPDPDorrirex declares the same key.
         */
        const val ARG_GROUP_ID = "partner_id"
    }

    data object PartnerPDPDorrirex : DeeplinkRoute(
        route = "delivery/stores/{partner_id}/{partner_name}/products/{id_type}/{identifier}/{product_name}",
        fallbackRoute = ShopsLandingV2,
        args = mapOf("ignore_groc_popup" to true, "source" to "standard_list_shops", "key_vertical" to 2),
        destination = R.string.shops_key,
        destinationName = "shops_product_detail"
    ) {
        /**
         * Both names match placeholders in the eight-segment template, where {id_type} sits in the
         * position PartnerPDP gives to {PRODUCT_ID}.
         */
        const val ARG_IDENTIFIER_TYPE = "id_type"
        const val ARG_IDENTIFIER = "identifier"
        const val ARG_GROUP_ID = "partner_id"
    }


    /**
     * Uses the singular store segment, which sets it apart from the stores templates above.
     */
    data object Shop : DeeplinkRoute(
        route = "delivery/store/{restaurant_id}/{store-name}",
        fallbackRoute = ShopsLandingV2,
        destination = R.string.shops_key,
        destinationName = "shops_store",
        args = mapOf("ignore_groc_popup" to true, "source" to "standard_list_shops", "key_vertical" to 2)
    ) {
        /**
         * The key is restaurant_id because that is the placeholder name this template uses.
         */
        const val ARG_STORE_ID = "restaurant_id"
    }

    /**
     * Unlike the store routes, the banner and item merch routes pass only ignore_groc_popup, with
     * no source or key_vertical.
     */
    data object ShopsBanner : DeeplinkRoute(
        route = "/delivery/shops/banner",
        fallbackRoute = ShopsLandingV2,
        destination = R.string.shops_key,
        destinationName = "shops_banner",
        args = mapOf("ignore_groc_popup" to true)
    ) {
        const val ARG_UUID = "UUID"
        const val RESULT_BANNER_TYPE = "BANNER_TYPE"
    }

    data object ItemMerchCampaign : DeeplinkRoute(
        route = "/delivery/shops/item_merch",
        fallbackRoute = ShopsLandingV2,
        destination = R.string.shops_key,
        destinationName = "shops_item_merch",
        args = mapOf("ignore_groc_popup" to true)
    ) {
        const val ARG_SWIMLANE_TYPE = "swimlane_type"
        const val ARG_UUID = "UUID"
        const val ARG_TITLE = "title"
        const val ARG_SWIMLANE_KEY = "swimlane_key"
    }

    /**
     * DEPARTMENT_ID is uppercase in the template, so ARG_DEPARTMENT_ID keeps that case while the
     * brand key stays lowercase.
     */
    data object ShopsBrandDepartment : DeeplinkRoute(
        route = "delivery/stores/{brand_id}/{brand_name}/department/{DEPARTMENT_ID}/{department_name}",
        fallbackRoute = ShopsLandingV2,
        args = mapOf("ignore_groc_popup" to true, "source" to "standard_list_shops", "key_vertical" to 2),
        destination = R.string.shops_key,
        destinationName = "shops_brand_department"
    ) {
        const val ARG_BRAND_ID = "brand_id"
        const val ARG_DEPARTMENT_ID = "DEPARTMENT_ID"
    }

    data object ShopsBrandCategory : DeeplinkRoute(
        route = "delivery/stores/{brand_id}/{brand_name}/category/{category_id}/{category_name}",
        fallbackRoute = ShopsLandingV2,
        args = mapOf("ignore_groc_popup" to true, "source" to "standard_list_shops", "key_vertical" to 2),
        destination = R.string.shops_key,
        destinationName = "shops_brand_category"
    ) {
        const val ARG_BRAND_ID = "brand_id"
        const val ARG_CATEGORY_ID = "category_id"
    }

    /**
     * Starts with a slash and spells {brand-id} with a hyphen, unlike the other stores templates,
     * and ARG_BRAND_ID below follows that spelling.
     */
    data object ShopsGroup : DeeplinkRoute(
        route = "/delivery/stores/{brand-id}/{brand_name}",
        fallbackRoute = ShopsLandingV2,
        args = mapOf("ignore_groc_popup" to true, "source" to "standard_list_shops", "key_vertical" to 2),
        destination = R.string.shops_key,
        destinationName = "shops_brand"
    ) {
        const val ARG_BRAND_ID = "brand-id"
    }

    data object Department : DeeplinkRoute(
        route = "/delivery/shops/departments/{department}",
        fallbackRoute = ShopsLandingV2,
        destination = R.string.shops_key,
        destinationName = "shops_department",
        args = mapOf("ignore_groc_popup" to true)
    ) {
        const val ARG_DEPARTMENT_NAME = "department"
    }

    /**
     * key_vertical comes from SearchCategory.SHOPS.ordinal, so it depends on that enum's order,
     * while the store routes hard-code 2.
     */
    data object SearchLandingShop : DeeplinkRoute(
        route = "/shops/search_landing",
        destination = R.string.deeplink_search_landing_key,
        fallbackRoute = ShopsLandingV2,
        args = mapOf("key_vertical" to SearchCategory.SHOPS.ordinal, "from_deeplink" to true)
    )
}

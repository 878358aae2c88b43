/*
 * Declares the restaurant deep links as DeeplinkRoute objects. Each pairs a path template with a
 * destination string resource. Most also add a destination name, a fixed argument map and a
 * fallback route declared in this module. Placeholders in braces mark variable path segments. The
 * constants nested in a route give the keys used to read those segments or related values.
 */
package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import app.model2.SearchCategory

object RestaurantDeepLinkingModule {
    /**
     * Landing route for the delivery restaurants path, and the fallback that RestaurantsBanner
     * uses instead of Restaurant.
     */
    data object RestaurantLanding : DeeplinkRoute(
        route = "/delivery/restaurants",
        destination = R.string.restaurant_key,
        destinationName = "food_home"
    )

    /**
     * Bare route with no fallback of its own, and most routes below name it as their
     * fallbackRoute.
     */
    data object Restaurant : DeeplinkRoute(
        route = "/restaurants",
        destination = R.string.restaurant_key
    )

    data object Brand : DeeplinkRoute(
        route = "/food-delivery/restaurant/{restaurant_display_name}/{restaurant_id}",
        fallbackRoute = Restaurant,
        destination = R.string.deeplink_restaurant_brand_key
    )

    data object RestaurantGroup : DeeplinkRoute(
        route = "/food-delivery/restaurants/{exposure_brand_name}",
        fallbackRoute = Restaurant,
        destination = R.string.deeplink_restaurant_group_key
    )

    /**
     * key_vertical is a literal 1 here, while SearchLandingRestaurant takes its vertical from an
     * enum ordinal.
     */
    data object RestaurantBrandGroup : DeeplinkRoute(
        route = "delivery/restaurants/{brand-id}/{brand_name}",
        fallbackRoute = Restaurant,
        destination = R.string.restaurant_key,
        destinationName = "restaurants_brand",
        args = mapOf("ignore_groc_popup" to true, "source" to "standard_list_restaurant", "key_vertical" to 1)
    ) {
        /**
         * Equals the {brand-id} placeholder name, hyphen included, so a rename on either side must
         * be made on both.
         */
        const val ARG_BRAND_ID = "brand-id"
        const val EVENT_PARAM_ENTITY_ID = "entity_id"
    }

    data object RestaurantDetail : DeeplinkRoute(
        route = "delivery/restaurant/{restaurant-name}/{restaurant-id}",
        fallbackRoute = Restaurant,
        destination = R.string.restaurant_key,
        destinationName = "food_partner",
        args = mapOf("ignore_groc_popup" to true)
    ) {
        /**
         * Matches the {restaurant-id} placeholder in the template above.
         */
        const val ARG_RESTAURANT_ID = "restaurant-id"
        const val EVENT_PARAM_ENTITY_ID = "entity_id"
    }

    data object RestaurantHotDeals : DeeplinkRoute(
        route = "/delivery/restaurants/food/hot_deals",
        fallbackRoute = Restaurant,
        destination = R.string.restaurant_key,
        destinationName = "food_hotdeals",
        args = mapOf("ignore_groc_popup" to true)
    )

    /**
     * The single {filter-name} segment after /food/ is read through ARG_FILTER_NAME, and the fixed
     * hot_deals path above has the same shape, so both templates fit that URL.
     */
    data object RestaurantPrimaryFilters : DeeplinkRoute(
        route = "/delivery/restaurants/food/{filter-name}",
        fallbackRoute = Restaurant,
        destination = R.string.restaurant_key,
        destinationName = "food_department",
        args = mapOf("ignore_groc_popup" to true)
    ) {
        const val ARG_FILTER_NAME = "filter-name"
    }

    data object RestaurantsBanner : DeeplinkRoute(
        route = "/delivery/restaurants/banner",
        fallbackRoute = RestaurantLanding,
        destination = R.string.restaurant_key,
        destinationName = "food_banner",
        args = mapOf("ignore_groc_popup" to true)
    ) {
        /**
         * UUID and BANNER_TYPE are not placeholders in this route's template.
         */
        const val ARG_UUID = "UUID"
        const val EVENT_PARAM_ENTITY_ID = "entity_id"
        const val RESULT_BANNER_TYPE = "BANNER_TYPE"
    }

    data object ItemMerchCampaign : DeeplinkRoute(
        route = "/delivery/restaurants/swimlane/item_merch",
        fallbackRoute = Restaurant,
        destination = R.string.restaurant_key,
        destinationName = "food_item_merch",
        args = mapOf("ignore_groc_popup" to true)
    ) {
        const val ARG_SWIMLANE_TYPE = "swimlane_type"
        const val ARG_UUID = "UUID"
        const val ARG_TITLE = "title"
        const val ARG_SWIMLANE_KEY = "swimlane_key"
        const val EVENT_PARAM_ENTITY_ID = "entity_id"
    }

    /**
     * key_vertical is the ordinal of SearchCategory.RESTAURANT, so reordering that enum changes
     * the value passed.
     */
    data object SearchLandingRestaurant : DeeplinkRoute(
        route = "/food/search_landing",
        destination = R.string.deeplink_search_landing_key,
        fallbackRoute = Restaurant,
        args = mapOf("key_vertical" to SearchCategory.RESTAURANT.ordinal, "from_deeplink" to true)
    )
}

/*
 * Holds one restaurant list row: an optional restaurant layout and an optional article display,
 * both null unless given.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class RestaurantListUIDTO(

    val restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO? = null,

    val article: DisplayDTO? = null
) {
    enum class Type(val type: String) {
        SECTION_HEADER("section_header"),
        ARTICLE("article"),
        RESTAURANT("restaurant"),
        /**
         * Its key is "stack", unlike the constant name.
         */
        RESTAURANT_STACK("stack"),
        ITEM_MERCH("item_merch"),
    }
}

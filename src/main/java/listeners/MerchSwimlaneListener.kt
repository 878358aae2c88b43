package listeners

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO

/**
 * Receives what the landing lists show, for impression tracking: restaurant cards as they are
 * bound or come into view, and item-merch swimlanes. Only the card view is required; the bind
 * callbacks default to doing nothing.
 */
interface MerchSwimlaneListener {

    /** A restaurant or group card came into view at list position [adapterId]. */
    fun onRestaurantLayoutSelected(restaurantLayout: RestaurantLayoutDTO?, adapterId: Int?)

    /** A restaurant card was bound inside the swimlane of type [merchSwimlaneType]. */
    fun onRestaurantLayoutBound(restaurantLayout: RestaurantLayoutDTO?, merchSwimlaneType: String?) {}

    /** An item-merch swimlane was bound. */
    fun onMerchSwimlaneBound(merchSwimlane: ItemMerchSwimlaneDTO?) {}

    fun onLayoutClick(restaurantLayout: RestaurantLayoutDTO?, adapterId: Int?) =
        onRestaurantLayoutSelected(restaurantLayout, adapterId)

    fun onRestaurantVisible(restaurantLayout: RestaurantLayoutDTO?, merchSwimlaneType: String?) =
        onRestaurantLayoutBound(restaurantLayout, merchSwimlaneType)

    fun onRestaurantViewed(restaurantLayout: RestaurantLayoutDTO?, merchSwimlaneType: String?) =
        onRestaurantLayoutBound(restaurantLayout, merchSwimlaneType)

    fun onMerchSwimlaneVisible(merchSwimlane: ItemMerchSwimlaneDTO?) = onMerchSwimlaneBound(merchSwimlane)
}

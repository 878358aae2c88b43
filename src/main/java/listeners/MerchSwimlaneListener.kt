package listeners

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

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

    /** An item of an item-merch swimlane was tapped, at [position] in the swimlane. */
    fun onMerchItemAction(
        view: View,
        restaurantName: String?,
        item: ItemMerchSwimlaneItemDTO,
        position: Int,
        uclid: String?
    ) {}

    /** The header of an item-merch swimlane was tapped. */
    fun onMerchSwimlaneClick(payload: ItemMerchSwimlaneDTO) {}

    /** A vertical's button ([buttonTitle]) was tapped with its deep-link [action]. */
    fun onVerticalAction(view: View, action: String?, buttonTitle: String?) {}

    /** A restaurant or group card of the swimlane of type [type] was tapped. */
    fun onLayoutAction(payload: RestaurantLayoutDTO, type: String?) {}
}

package listeners

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO

/**
 * Receives what a restaurant list shows, for impression tracking: restaurant and group cards as
 * they come into view, and item-merch swimlanes.
 */
interface RestaurantImpressionListener {

    /** A restaurant or group card came into view at list position [adapterId]. */
    fun onRestaurantLayoutImpression(restaurantLayout: RestaurantLayoutDTO?, adapterId: Int?) {}

    /** A restaurant or group card was bound in the list named [name]. */
    fun onRestaurantLayoutAction(restaurantLayout: RestaurantLayoutDTO?, name: String?) {}

    /** An item-merch swimlane came into view. */
    fun onItemMerchSwimlaneImpression(itemMerchSwimlaneDTO: ItemMerchSwimlaneDTO?) {}
}

package listener

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

/**
 * Told when a restaurant or group card of a listing page is shown; [adapterId] is the page the
 * card belongs to.
 */
interface LayoutListener {
    fun onLayoutAction(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, adapterId: Int?)
}

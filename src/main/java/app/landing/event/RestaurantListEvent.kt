/*
 * Defines every event the restaurant list screen can send, as one sealed hierarchy so a handler's
 * `when` must cover each case. The click events carry the tapped view, the active selector tab and
 * the clicked restaurant or group.
 */
package app.landing.event

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

sealed class RestaurantListEvent {
    data object BackPressed : RestaurantListEvent()
    data object RetryClick : RestaurantListEvent()
    data class UpdateTab(val index: Int, val tab: RestaurantDTO.SelectorDTO) : RestaurantListEvent()
    data class LayoutAttached(val adapterId: Int?, val layout: RestaurantsDTO.RestaurantLayoutDTO?) : RestaurantListEvent()
    data class RestaurantOrShopClick(val view: View?, val tab: RestaurantDTO.SelectorDTO, val restaurantOrShop: RestaurantDTO) : RestaurantListEvent()
    data class RestaurantOrShopGroupClick(val view: View?, val tab: RestaurantDTO.SelectorDTO, val group: RestaurantsDTO.RestaurantLayoutDTO.Payload) : RestaurantListEvent(){
        /**
         * Worked out once, when the event is built, from the group's deals filtered by the tab's
         * filteringType. As a body property it is left out of the data class's equals, hashCode
         * and toString.
         */
        val deals = group.getDealsRestaurantsOrShopsIDs(tab.filteringType)
        /**
         * True only for two or more IDs: one deal gives false.
         */
        val multipleDeals = deals.size > 1
    }
    data class UpdateTabListState(val type: String, val statePair: Pair<Int?, Int?>) : RestaurantListEvent()
}

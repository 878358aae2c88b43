/*
 * Defines the analytics events for restaurant and shop cards, premium rankings and the deals
 * landing as one sealed hierarchy, so a handler can match them exhaustively with when. Each
 * subclass passes only its event name, so screen stays "hot_deals" for all of them.
 */
package analytics13

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

sealed class AnalyticsEvent(val eventName: String = "", val screen: String = "hot_deals") {

    companion object

    /**
     * Single and group variants share an event name, here view_restaurant_card; the payload type,
     * a RestaurantDTO or a group Payload, tells them apart.
     */
    data class LogViewRestaurantOrShopCard(
        val restaurantOrShop: RestaurantDTO
    ) : AnalyticsEvent("view_restaurant_card")

    data class LogViewRestaurantOrShopGroupCard(
        val group: RestaurantsDTO.RestaurantLayoutDTO.Payload
    ) : AnalyticsEvent("view_restaurant_card")


    data class LogTapRestaurantOrShopCard(
        val restaurantOrShop: RestaurantDTO
    ) : AnalyticsEvent("tap_restaurant_card")

    data class LogTapRestaurantOrShopGroupCard(
        val group: RestaurantsDTO.RestaurantLayoutDTO.Payload
    ) : AnalyticsEvent("tap_restaurant_card")


    data class LogViewRestaurantOrShopPremiumRanking(
        val restaurantOrShop: RestaurantDTO
    ) : AnalyticsEvent("view_premium_ranking")

    data class LogViewRestaurantOrShopGroupPremiumRanking(
        val group: RestaurantsDTO.RestaurantLayoutDTO.Payload
    ) : AnalyticsEvent("view_premium_ranking")


    data class LogTapRestaurantOrShopPremiumRanking(
        val restaurantOrShop: RestaurantDTO
    ) : AnalyticsEvent("tap_premium_ranking")

    data class LogTapRestaurantOrShopGroupPremiumRanking(
        val group: RestaurantsDTO.RestaurantLayoutDTO.Payload
    ) : AnalyticsEvent("tap_premium_ranking")

    /**
     * Carries no payload, so it is a single data object instance.
     */
    data object LogViewPromoDealsLanding : AnalyticsEvent("view_deals_landing")

    data class LogViewDealsTab(val tabName: String) : AnalyticsEvent("view_deals_tab")
}

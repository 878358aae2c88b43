package repository

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

/**
 * Analytics of the hot-deals listing: taps and impressions of its restaurant and group cards,
 * premium-ranked cards included, the tab shown and the screen opening. Each call is sent through
 * the app's analytics tracker with the given source.
 */
class DealsRepository private constructor(
    private val tracker: AnalyticsTracker,
) {

    suspend fun logStackClick(payload: RestaurantsDTO.RestaurantLayoutDTO.Payload, source: String?) =
        tracker.trackTapGroupCard(payload, source)

    suspend fun logPremiumStackClick(payload: RestaurantsDTO.RestaurantLayoutDTO.Payload) =
        tracker.trackTapPayloadPremiumRanking(payload)

    suspend fun logRestaurantClick(restaurant: RestaurantDTO, source: String?) =
        tracker.trackTapRestaurantCard(restaurant, source)

    suspend fun logPremiumRestaurantClick(restaurant: RestaurantDTO, source: String?) =
        tracker.trackTapPremiumRanking(restaurant, source)

    suspend fun logStackImpression(payload: RestaurantsDTO.RestaurantLayoutDTO.Payload, source: String?) =
        tracker.trackViewGroupCard(payload, source)

    suspend fun logPremiumStackImpression(payload: RestaurantsDTO.RestaurantLayoutDTO.Payload, source: String?) =
        tracker.trackViewPayloadPremiumRanking(payload, source)

    suspend fun logRestaurantImpression(restaurant: RestaurantDTO, source: String?) =
        tracker.trackViewRestaurantCard(restaurant, source)

    suspend fun logPremiumRestaurantImpression(restaurant: RestaurantDTO, source: String?) =
        tracker.trackViewPremiumRanking(restaurant, source)

    /** The deals tab with this label is now shown. */
    suspend fun logTabSelected(label: String) = tracker.trackViewFilterResults(label)

    suspend fun logScreenOpened() = tracker.trackViewDealsFilter()

    companion object {
        @Volatile
        private var instance: DealsRepository? = null

        fun getInstance(): DealsRepository =
            instance ?: synchronized(this) {
                instance ?: DealsRepository(AnalyticsTracker.getInstance()).also { instance = it }
            }
    }
}

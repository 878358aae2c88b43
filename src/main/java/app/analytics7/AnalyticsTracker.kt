package app.analytics7

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import debug.DebugFlags
import app.di6.AppServices
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.BundleUtils.toStringMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.getLatitude
import com.galvevo.domain.model.address.getLongitude
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.preference.PreferenceManager

/**
 * This class wraps analytics calls to a variety of platforms.
 */
class AnalyticsTracker {
    private val addressService: AppServices =
        dagger.hilt.android.EntryPointAccessors.fromApplication(MrDApp.getInstance().applicationContext, AppServices::class.java)

    /**
     * Each tracking call builds its own session from this factory rather than holding one, so
     * every event reads the address current at call time.
     */
    private val sessionSource = addressService.sessionAddressFactory

    private val firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(MrDApp.getInstance())

    private val braze: Braze = Braze.getInstance(MrDApp.getInstance())
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    /**
     * Property initializers run before this block, so the Braze instance above already exists when
     * the endpoint provider is set. The block runs once per process because the only instance is
     * the eager one in the companion object.
     */
    init {
        // Sends all Braze requests to the EU endpoint host.
        Braze.setEndpointProvider {
            // Uri.Builder.authority swaps only the host part; scheme, path and query of each
            // request stay as Braze built them.
            it.buildUpon().authority("monoceros.api.appboy.eu").build()
        }
    }

    suspend fun trackViewPremiumRanking(
        restaurant: RestaurantDTO,
        source: String?,
    ) {
        // A new session is created per call and its address flow is read once. A null address logs
        // 0.0 for both coordinates, so 0.0/0.0 means no address was selected.
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putString("premium_rank_uuid", restaurant.premiumRank?.uuid)
                putString("premium_rank_name", restaurant.premiumRank?.name)
                // The rank is logged as a string under "position", not as a number.
                putString("position", restaurant.premiumRank?.rank)
                putString("restaurant_name", restaurant.displayName)
                putString("group_name", restaurant.restaurantGroupName)
                putInt("restaurant_id", restaurant.id)
                putInt("group_id", restaurant.restaurantGroupId)
                putString("source", source)
            }

        firebaseAnalytics.logEvent("view_premium_ranking", bundle)
    }

    suspend fun trackViewPayloadPremiumRanking(
        payload: RestaurantsDTO.RestaurantLayoutDTO.Payload,
        source: String?,
    ) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putString("premium_rank_uuid", payload.activePremiumRank?.uuid)
                putString("premium_rank_name", payload.activePremiumRank?.name)
                putString("position", payload.activePremiumRank?.rank)
                putString("group_name", payload.title)
                // -1 marks a missing group id and cannot be told apart from a real id of -1.
                putInt("group_id", payload.groupId ?: -1)
                putString("source", source)
            }

        firebaseAnalytics.logEvent("view_premium_ranking", bundle)
    }

    suspend fun trackViewPrimaryFilter(name: String?) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putString("name", name)
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_primary_filter", bundle)
    }

    suspend fun trackViewRestaurantCard(
        restaurant: RestaurantDTO,
        source: String?,
    ) {
        // Reads the stored promo indicator option; 1 is logged when the preference was never
        // written.
        val promoIndicatorType = preferences.getLong("promoIndicatorOption", 1)

        // Titles are joined with commas and no spaces, e.g. ["Deal", "New"] gives "Deal,New".
        // reduceOrNull returns null for an empty list, so both empty and missing lists log "".
        val indicator =
            restaurant.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" } ?: ""

        // Only presence counts; any non-null label, whatever its text, sets this to true.
        val marketingCopy = restaurant.marketingLabel != null

        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putLong("promo_indicator_type", promoIndicatorType)
                putString("restaurant_name", restaurant.displayName)
                // The display name goes under both "restaurant_name" and "name", and the card kind
                // under both "restaurant_type" and "type". Changing one key of a pair without the
                // other makes them disagree.
                putString("name", restaurant.displayName)
                putString("group_name", restaurant.restaurantGroupName)
                putInt("restaurant_id", restaurant.id)
                putInt("group_id", restaurant.restaurantGroupId)
                putString("restaurant_type", "individual")
                putString("type", "individual")
                putString("source", source)
                putString("indicator", indicator)
                putBoolean("marketing_copy", marketingCopy)
            }

        firebaseAnalytics.logEvent("view_restaurant_card", bundle)
        // Prints the bundle as a map through the Braze BundleUtils helper, and only when debug
        // flags are on. The event is logged either way.
        if (DebugFlags.enabled) {
            Log.d("view_restaurant_card", bundle.toStringMap().toString())
        }
    }

    suspend fun trackViewGroupCard(
        group: RestaurantsDTO.RestaurantLayoutDTO.Payload,
        source: String?,
    ) {
        val promoIndicatorType = preferences.getLong("promoIndicatorOption", 1)

        // Without the ?: "" fallback used for restaurant cards, an empty or missing indicator list
        // puts null under "indicator".
        val indicator = group.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" }

        // True only when deals exists and its first entry is non-null. An empty list gives false.
        val marketingCopy = group.deals?.firstOrNull() != null

        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putLong("promo_indicator_type", promoIndicatorType)
                putString("group_name", group.title)
                putInt("group_id", group.id ?: -1)
                putString("restaurant_type", "group")
                putString("type", "group")
                putString("source", source)
                putString("indicator", indicator)
                putBoolean("marketing_copy", marketingCopy)
            }

        // Group cards log the same event name as restaurant cards. The two are told apart only by
        // restaurant_type/type being "group" or "individual".
        firebaseAnalytics.logEvent("view_restaurant_card", bundle)
        if (DebugFlags.enabled) {
            Log.d("view_restaurant_card", bundle.toStringMap().toString())
        }
    }

    suspend fun trackViewRestaurantList() {
        // A single session serves both reads, so address and device location come from the same
        // session. Each first() suspends until that flow emits once.
        val sessionActor = sessionSource.createSession()
        val selectedAddress = sessionActor.selectedAddress.first()
        val location = sessionActor.location.first()
        val notificationExtra = RestaurantLandingRepository.getInstance().notification
        // Repository state is read as it is at call time, not fetched. No notification gives
        // "normal".
        val listStatus = notificationExtra?.notificationType ?: "normal"
        // Counts the restaurants the repository holds right now; an empty list logs 0.
        val restaurantCount = RestaurantLandingRepository.getInstance().restaurants.size
        val landingListError =
            RestaurantLandingRepository.getInstance().landingListError.value
        // No recorded landing error is reported as 200, so 200 also covers a list that loaded
        // without any HTTP error object.
        val httpResponseCode = landingListError?.error?.httpResponseCode ?: 200

        // Order decides precedence. When both notifications are present, "driver_capacity" wins
        // over "hub_closed". "trading" is used only when neither applies.
        val tradingStatus =
            when {
                RestaurantLandingRepository.getInstance().hasCapacityDelayNotification() -> {
                    "driver_capacity"
                }

                RestaurantLandingRepository.getInstance().hasBreakfastNotification() -> {
                    "hub_closed"
                }

                else -> {
                    "trading"
                }
            }

        // Braze receives only the two status properties. Coordinates, count and response code go
        // to Firebase alone.
        val brazeProperties =
            BrazeProperties().apply {
                addProperty("list_status", listStatus)
                addProperty("trading_status", tradingStatus)
            }
        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putDouble("current_latitude", location?.latitude ?: 0.0)
                putDouble("current_longitude", location?.longitude ?: 0.0)
                putString("list_status", listStatus)
                putInt("restaurant_count", restaurantCount)
                putString("trading_status", tradingStatus)
                putInt("http_response_code", httpResponseCode)
            }
        firebaseAnalytics.logEvent("view_restaurant_list", bundle)
        braze.logCustomEvent("view_restaurant_list", brazeProperties)
    }

    suspend fun trackViewSecondaryFilter(name: String?) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putString("name", name)
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_secondary_filter", bundle)
    }

    /**
     * Goes to Braze only, with no properties and no coordinates.
     */
    fun trackViewShopsLanding() {
        braze.logCustomEvent("view_shops_landing")
    }

    /**
     * Every argument defaults to null. Omitted ones are stored as null values under their keys,
     * not left out.
     */
    suspend fun trackViewSwimlane(
        name: String? = null,
        campaignUuid: String? = null,
        type: String? = null,
        vertical: String? = null,
    ) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putString("vertical", vertical)
                putString("name", name)
                putString("type", type)
                putString("campaign_uuid", campaignUuid)
                putString("vertical", vertical)
            }

        firebaseAnalytics.logEvent("view_swimlane", bundle)
    }

    /**
     * Title goes in as campaign_name and analyticsId as banner_name, following the builder
     * parameter order. All three builders write the same keys, so the banner layout type is not in
     * the bundle. Any other type returns null, and callers must handle that.
     */
    suspend fun bannerBundle(banner: BannerDTO): Bundle? =
        when (banner.type) {
            BannerDTO.LayoutType.LARGE_BANNER.type -> {
                largeBannerBundle(
                    banner.title,
                    banner.adminCampaignType,
                    banner.adminCampaignUUID,
                    banner.uuid,
                    banner.analyticsId,
                )
            }

            BannerDTO.LayoutType.DELUXE_BANNER.type -> {
                deluxeBannerBundle(
                    banner.title,
                    banner.adminCampaignType,
                    banner.adminCampaignUUID,
                    banner.uuid,
                    banner.analyticsId,
                )
            }

            BannerDTO.LayoutType.SMALL_BANNER.type -> {
                smallBannerBundle(
                    banner.title,
                    banner.adminCampaignType,
                    banner.adminCampaignUUID,
                    banner.uuid,
                    banner.analyticsId,
                )
            }

            else -> {
                null
            }
        }

    suspend fun trackViewFilterError() {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_filter_error", bundle)
    }

    suspend fun trackViewFilterNoResults(filters: String?) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putString("filters", filters)
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_filter_no_results", bundle)
    }

    suspend fun trackViewRestaurantsNearYou() {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_restaurants_near_you", bundle)
    }

    suspend fun trackTapDealsFilter() {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("tap_deals_filter", bundle)
    }

    suspend fun trackTapLink(
        source: String?,
        url: String?,
    ) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()
        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putString("source", source)
                putString("url", url)
            }

        firebaseAnalytics.logEvent("tap_link", bundle)
    }

    suspend fun trackTapPremiumRanking(
        restaurant: RestaurantDTO,
        source: String?,
    ) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putString("premium_rank_uuid", restaurant.premiumRank?.uuid)
                putString("premium_rank_name", restaurant.premiumRank?.name)
                putString("position", restaurant.premiumRank?.rank)
                putString("restaurant_name", restaurant.displayName)
                putString("group_name", restaurant.restaurantGroupName)
                putInt("restaurant_id", restaurant.id)
                putInt("group_id", restaurant.restaurantGroupId)
                putString("source", source)
            }

        // Shares its event name with the payload variant below. Only this one carries
        // restaurant_id and restaurant_name.
        firebaseAnalytics.logEvent("tap_premium_ranking", bundle)
    }

    /**
     * Unlike the view variant, source may be omitted and is then logged as null.
     */
    suspend fun trackTapPayloadPremiumRanking(
        payload: RestaurantsDTO.RestaurantLayoutDTO.Payload,
        source: String? = null,
    ) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()
        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putString("premium_rank_uuid", payload.activePremiumRank?.uuid)
                putString("premium_rank_name", payload.activePremiumRank?.name)
                putString("position", payload.activePremiumRank?.rank)
                putString("group_name", payload.title)
                putInt("group_id", payload.groupId ?: -1)
                putString("source", source)
            }
        firebaseAnalytics.logEvent("tap_premium_ranking", bundle)
    }

    suspend fun trackTapPrimaryFilter(name: String?) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()
        val bundle =
            Bundle().apply {
                putString("name", name)
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("tap_primary_filter", bundle)
    }

    suspend fun trackTapRestaurantCard(
        restaurant: RestaurantDTO,
        source: String?,
    ) {
        val promoIndicatorType =
            preferences.getLong("promoIndicatorOption", 1)
        val indicator =
            restaurant.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" }

        val marketingCopy = restaurant.marketingLabel != null

        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putLong("promo_indicator_type", promoIndicatorType)
                putString("restaurant_name", restaurant.displayName)
                putString("name", restaurant.displayName)
                putString("group_name", restaurant.restaurantGroupName)
                putInt("restaurant_id", restaurant.id)
                putInt("group_id", restaurant.restaurantGroupId)
                putString("restaurant_type", "individual")
                putString("type", "individual")
                putString("source", source)
                putString("indicator", indicator)
                putBoolean("marketing_copy", marketingCopy)
            }

        firebaseAnalytics.logEvent("tap_restaurant_card", bundle)
        if (DebugFlags.enabled) {
            Log.d("tap_restaurant_card", bundle.toStringMap().toString())
        }
    }

    suspend fun trackTapGroupCard(
        group: RestaurantsDTO.RestaurantLayoutDTO.Payload,
        source: String?,
    ) {
        val promoIndicatorType =
            preferences.getLong("promoIndicatorOption", 1)
        val indicator =
            group.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" }
        val marketingCopy = group.deals?.firstOrNull() != null
        val selectedAddress = sessionSource.createSession().selectedAddress.first()
        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putLong("promo_indicator_type", promoIndicatorType)
                putString("group_name", group.title)
                putInt("group_id", group.id ?: -1)
                putString("restaurant_type", "group")
                putString("type", "group")
                putString("source", source)
                putString("indicator", indicator)
                putBoolean("marketing_copy", marketingCopy)
            }

        firebaseAnalytics.logEvent("tap_restaurant_card", bundle)
    }

    suspend fun trackTapSecondaryFilter(name: String?) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putString("name", name)
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("tap_secondary_filter", bundle)
    }

    suspend fun trackTapSwimlane(
        name: String?,
        isRestaurant: Boolean,
    ) {
        // true logs "restaurant"; false logs "more".
        val otherType =
            if (isRestaurant) {
                "restaurant"
            } else {
                "more"
            }

        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
                putString("name", name)
                putString("other_type", otherType)
            }
        firebaseAnalytics.logEvent("tap_swimlane", bundle)
    }

    /**
     * Returns at once. The work runs in a fresh scope on the IO dispatcher that no shown code
     * keeps or cancels.
     */
    fun onBannerClicked(banner: BannerDTO) {
        CoroutineScope(Dispatchers.IO).launch { saveBanner(banner) }
    }

    suspend fun trackViewDealsFilter() {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_deals_filter", bundle)
    }

    suspend fun trackViewFilterResults(filters: String?) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putString("filters", filters)
                putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
                putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_filter_results", bundle)
    }

    object BannerNames {
        /**
         * Keeps only the text before the first underscore, e.g. "shops" gives
         * "shops_banner_landing". Null or blank input gives "banner_landing".
         */
        fun landingName(landingType: String?): String =
            if (landingType.isNullOrBlank()) {
                "banner_landing"
            } else {
                "${
                    landingType.split('_').first()
                }_banner_landing" // ex: "gift_vouchers_landing" becomes "gift_banner_landing"
            }

        /**
         * Null or blank gives "banner_item_merch"; otherwise the type is prefixed as is, e.g. "x"
         * gives "x_item_merch".
         */
        fun itemMerchName(bannerType: String?): String =
            if (bannerType.isNullOrBlank()) {
                "banner_item_merch"
            } else {
                "${bannerType}_item_merch"
            }

        /**
         * Null or blank gives "swimlane"; "deals" gives "swimlane_deals".
         */
        fun swimlaneName(swimlaneType: String?): String =
            if (swimlaneType.isNullOrBlank()) {
                "swimlane"
            } else {
                "swimlane_$swimlaneType"
            }

        fun swimlaneItemMerchName(): String = "swimlane_item_merch"
    }

    companion object {
        /**
         * Created when the companion object is first touched. The constructor reads
         * MrDApp.getInstance(), so the application instance must already exist by then.
         */
        private val INSTANCE = AnalyticsTracker()

        fun getInstance(): AnalyticsTracker = INSTANCE
    }

    /**
     * The deluxe, small and large builders write identical keys. A key renamed in one should be
     * renamed in all three, or banner events of different layouts stop matching.
     */
    private suspend fun deluxeBannerBundle(
        campaignName: String?,
        campaignType: String?,
        campaignUuid: String?,
        bannerUuid: String?,
        bannerName: String?,
    ): Bundle {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        return Bundle().apply {
            putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
            putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            putString("campaign_name", campaignName)
            putString("campaign_type", campaignType)
            putString("campaign_uuid", campaignUuid)
            putString("banner_uuid", bannerUuid)
            putString("banner_name", bannerName)
        }
    }

    private suspend fun smallBannerBundle(
        campaignName: String?,
        campaignType: String?,
        campaignUuid: String?,
        bannerUuid: String?,
        bannerName: String?,
    ): Bundle {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        return Bundle().apply {
            putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
            putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            putString("campaign_name", campaignName)
            putString("campaign_type", campaignType)
            putString("campaign_uuid", campaignUuid)
            putString("banner_uuid", bannerUuid)
            putString("banner_name", bannerName)
        }
    }

    private suspend fun largeBannerBundle(
        campaignName: String?,
        campaignType: String?,
        campaignUuid: String?,
        bannerUuid: String?,
        bannerName: String?,
    ): Bundle {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        return Bundle().apply {
            putDouble("address_latitude", selectedAddress?.getLatitude() ?: 0.0)
            putDouble("address_longitude", selectedAddress?.getLongitude() ?: 0.0)
            putString("campaign_name", campaignName)
            putString("campaign_type", campaignType)
            putString("campaign_uuid", campaignUuid)
            putString("banner_uuid", bannerUuid)
            putString("banner_name", bannerName)
        }
    }
}

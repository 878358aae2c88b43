/*
 * Sends the app's analytics events to Firebase Analytics, Braze, Adjust and Crashlytics from one
 * shared instance. The companion builds that instance once, and its constructor pulls each client,
 * the address sources and the saved-user source from a Hilt entry point on the application
 * context. The nested event objects and most companion functions reach the clients through it.
 * Suspend instance methods first read the selected address from a new session and then fill a
 * Bundle, so callers run them in a coroutine; other methods log at once or start their own IO
 * coroutine. Purchase tracking turns one order into several Firebase events and Adjust tokens,
 * chosen by first-order checks.
 */
package app.analytics7

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.compose.ui.util.fastJoinToString
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.delivery.DriverDTO
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.order.paymentType
import com.galvevo.domain.model.ratings.RatingDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.hubName
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO
import config.DebugFlags
import dagger.hilt.android.EntryPointAccessors
import analytics11.PurchaseRetailFirebaseEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import orders.OrderWrapper
import app.retail.event.PurchaseRetailAdjustEvent
import app.model2.SearchCategory
import address.domain.FetchSessionAddress
import address.domain.SessionAddressFactory
import analytics5.CartAnalyticsTracker
import app.domain.session.GetSavedUserUseCase
import app.util.DeviceId
import app.util.SafeRunner
import java.util.Locale
import kotlin.math.min
import app.di6.AppServices
import com.braze.support.toStringMap
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDataDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import android.content.SharedPreferences
import android.util.Log
import androidx.preference.PreferenceManager
import config.ApiUrlSetting

/**
 * This class wraps analytics calls to a variety of platforms.
 * Sends analytics events to Firebase, Braze and Adjust.
 */
class AnalyticsTracker private constructor() {

    /**
     * Its toString gives the constant's name, so Currency.ZAR.toString() yields "ZAR". That string
     * goes into the refund, checkout and purchase bundles and into the Adjust revenue.
     */
    enum class Currency { ZAR }

    /**
     * Receives the retail purchase events that trackFirstPurchase builds, passed through
     * trackEvent and trackEcommerce.
     */
    private val tracker = CartAnalyticsTracker()

    /**
     * Hilt entry point resolved in init. Each client field below is read from it once, so each
     * client stays the same for the life of the singleton.
     */
    private val component: AppServices

    /**
     * Primary address data source. Only trackFirstPurchase reads it, to get the selected address
     * for the purchase bundle.
     */
    private val settings: SessionAddressFactory

    private val config: FetchSessionAddress

    /**
     * Saved-user source, read at event time by addRestaurantParams, viewDriverTracking and
     * trackFirstPurchase. Where no user is saved, those fall back to id 0 or skip the platform
     * first-purchase event.
     */
    private val userRepository: GetSavedUserUseCase

    /**
     * The Firebase, Crashlytics and Braze clients are shared with the nested objects and companion
     * functions through the private instance.
     */
    private val firebaseAnalytics: FirebaseAnalytics

    private val crashlytics: FirebaseCrashlytics

    private val braze: Braze

    /**
     * A second entry-point lookup, made as a property initializer. Initializers and init blocks
     * run in declaration order, so this field and sessionSource are set before init starts.
     */
    private val addressService: AppServices =
        dagger.hilt.android.EntryPointAccessors.fromApplication(MrDApp.getInstance().applicationContext, AppServices::class.java)

    /**
     * Address data source behind each suspend view and tap tracker. Every call makes a new session
     * from it instead of keeping one.
     */
    private val sessionSource = addressService.getPrimaryAddressDataSource()

    /**
     * Default shared preferences. Only the card trackers read them, for the promoIndicatorOption
     * long.
     */
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    init {
        // Each client is resolved from the context returned by MrDApp.getInstance(), so building
        // the singleton depends on that application instance being available.
        val context = MrDApp.getInstance().applicationContext
        component = EntryPointAccessors.fromApplication(
            context,
            AppServices::class.java,
        )

        settings = component.getPrimaryAddressDataSource()

        config = component.getFetchSessionAddress()
        userRepository = component.getGetSavedUserUseCase()

        firebaseAnalytics = component.getFirebaseAnalytics()

        crashlytics = component.getFirebaseCrashlytics()

        // The static Braze.setEndpointProvider call that follows applies to the whole process, not
        // only to this client. It rebuilds the authority of each endpoint URI the SDK makes, and
        // the result of ApiUrlSetting.apply on that URI is used as the endpoint.
        braze = component.getBrazeClient()

        // Route all Braze SDK requests to the EU endpoint
        Braze.setEndpointProvider { appboyEndpoint ->
            appboyEndpoint.buildUpon()
                .authority("monoceros.api.appboy.eu")
                .build().let { ApiUrlSetting.apply(it) }
        }
    }

    suspend fun trackViewPremiumRanking(
        restaurant: RestaurantDTO,
        source: String?,
    ) {
        // first() takes the first value of the selected-address flow and suspends until one
        // arrives. A null address sends 0.0 for both coordinates. Every suspend tracker below
        // starts its bundle the same way.
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
                putString("premium_rank_uuid", restaurant.premiumRank?.uuid)
                putString("premium_rank_name", restaurant.premiumRank?.name)
                // position carries the rank as the premium rank holds it, a string, not an Int.
                // Without a premium rank, all three rank keys hold null.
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
                putString("premium_rank_uuid", payload.activePremiumRank?.uuid)
                putString("premium_rank_name", payload.activePremiumRank?.name)
                putString("position", payload.activePremiumRank?.rank)
                putString("group_name", payload.title)
                // A payload has no restaurant id or name, and a null group id is sent as -1, so
                // the event is the same view_premium_ranking event, keyed by group.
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_primary_filter", bundle)
    }

    suspend fun trackViewRestaurantCard(
        restaurant: RestaurantDTO,
        source: String?,
    ) {
        // promo_indicator_type comes from the promoIndicatorOption preference and is 1 when
        // nothing was stored.
        val promoIndicatorType = preferences.getLong("promoIndicatorOption", 1)

        // Indicator titles are joined with commas, e.g. titles New and Deal give "New,Deal". A
        // null or empty list gives "" here, while the group and tap card variants send null
        // instead.
        val indicator =
            restaurant.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" } ?: ""

        // marketing_copy is true only when the restaurant has a marketing label.
        val marketingCopy = restaurant.marketingLabel != null

        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
                putLong("promo_indicator_type", promoIndicatorType)
                putString("restaurant_name", restaurant.displayName)
                putString("name", restaurant.displayName)
                putString("group_name", restaurant.restaurantGroupName)
                putInt("restaurant_id", restaurant.id)
                putInt("group_id", restaurant.restaurantGroupId)
                // The bundle carries both restaurant_type and type with the same value, and both
                // restaurant_name and name with the display name.
                putString("restaurant_type", "individual")
                putString("type", "individual")
                putString("source", source)
                putString("indicator", indicator)
                putBoolean("marketing_copy", marketingCopy)
            }

        firebaseAnalytics.logEvent("view_restaurant_card", bundle)
        // The bundle is written to logcat, rendered with toStringMap, only when DebugFlags.enabled
        // is true.
        if (DebugFlags.enabled) {
            Log.d("view_restaurant_card", bundle.toStringMap().toString())
        }
    }

    /**
     * Logs the same view_restaurant_card event as trackViewRestaurantCard, marked by type "group".
     * A null group id is sent as -1.
     */
    suspend fun trackViewGroupCard(
        group: RestaurantsDTO.RestaurantLayoutDTO.Payload,
        source: String?,
    ) {
        val promoIndicatorType = preferences.getLong("promoIndicatorOption", 1)

        val indicator = group.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" }

        // marketing_copy is true when deals has a non-null first element. A null list, an empty
        // list or a null first entry gives false.
        val marketingCopy = group.deals?.firstOrNull() != null

        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
                putLong("promo_indicator_type", promoIndicatorType)
                putString("group_name", group.title)
                putInt("group_id", group.id ?: -1)
                putString("restaurant_type", "group")
                putString("type", "group")
                putString("source", source)
                putString("indicator", indicator)
                putBoolean("marketing_copy", marketingCopy)
            }

        firebaseAnalytics.logEvent("view_restaurant_card", bundle)
        if (DebugFlags.enabled) {
            Log.d("view_restaurant_card", bundle.toStringMap().toString())
        }
    }

    suspend fun trackViewRestaurantList() {
        // One session gives both the selected address and the device location, each taken as the
        // first value of its flow.
        val sessionActor = sessionSource.createSession()
        val selectedAddress = sessionActor.selectedAddress.first()
        val location = sessionActor.location.first()
        // The notification, restaurant count and list error are whatever the landing repository
        // holds at the moment of the call.
        val notificationExtra = RestaurantLandingRepository.instance.getNotification()
        // list_status is the notification's type, or "normal" when there is no notification.
        val listStatus = notificationExtra?.getNotificationType() ?: "normal"
        val restaurantCount = RestaurantLandingRepository.instance.getRestaurants().size
        val landingListError =
            RestaurantLandingRepository.instance.landingListError.value
        // http_response_code is 200 when no landing list error is stored, or when the stored error
        // has no code.
        val httpResponseCode = landingListError?.error?.httpResponseCode ?: 200

        // The checks run in order, so when both notifications are present the status is
        // "driver_capacity".
        val tradingStatus =
            when {
                RestaurantLandingRepository.instance.hasCapacityDelayNotification() -> {
                    "driver_capacity"
                }

                RestaurantLandingRepository.instance.hasBreakfastNotification() -> {
                    "hub_closed"
                }

                else -> {
                    "trading"
                }
            }

        // Braze gets only the two statuses. The coordinates, restaurant count and HTTP code go to
        // Firebase alone.
        val brazeProperties =
            BrazeProperties().apply {
                addProperty("list_status", listStatus)
                addProperty("trading_status", tradingStatus)
            }
        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_secondary_filter", bundle)
    }

    /**
     * A Braze-only event with no properties and no address lookup, so it need not run in a
     * coroutine.
     */
    fun trackViewShopsLanding() {
        braze.logCustomEvent("view_shops_landing")
    }

    suspend fun trackViewSwimlane(
        name: String? = null,
        campaignUuid: String? = null,
        type: String? = null,
        vertical: String? = null,
    ) {
        // Each argument defaults to null. A null argument still puts its key, holding null.
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
                putString("vertical", vertical)
                putString("name", name)
                putString("type", type)
                putString("campaign_uuid", campaignUuid)
                putString("vertical", vertical)
            }

        firebaseAnalytics.logEvent("view_swimlane", bundle)
    }

    /**
     * An item merch swimlane on the shops landing, logged as a view_swimlane with the first item's
     * campaign.
     */
    suspend fun trackItemMerchSwimlaneView(
        swimlane: ItemMerchSwimlaneDataDTO?,
        itemMerchSwimlane: ItemMerchSwimlaneDTO,
    ) = trackViewSwimlane(
        name = swimlane?.titleInApp,
        campaignUuid = swimlane?.swimlaneData?.firstOrNull()?.campaignUuid,
        type = itemMerchSwimlane.type,
        vertical = SearchCategory.SHOPS.key,
    )

    /**
     * See all on an item merch swimlane is a tap_swimlane of the "more" kind.
     */
    suspend fun trackItemMerchSeeAll(swimlaneType: String?) = trackTapSwimlane(swimlaneType, false)

    /**
     * Chooses the builder by banner.type. All three builders put the same keys, with title as
     * campaign_name and analyticsId as banner_name. Any other type gives null, which
     * trackBannerView and trackFirstPurchase treat as nothing to log or merge.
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_filter_error", bundle)
    }

    /**
     * filters is sent as given, null included, next to the address coordinates.
     */
    suspend fun trackViewFilterNoResults(filters: String?) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putString("filters", filters)
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_filter_no_results", bundle)
    }

    suspend fun trackViewRestaurantsNearYou() {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_restaurants_near_you", bundle)
    }

    suspend fun trackTapDealsFilter() {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
                putString("premium_rank_uuid", restaurant.premiumRank?.uuid)
                putString("premium_rank_name", restaurant.premiumRank?.name)
                putString("position", restaurant.premiumRank?.rank)
                putString("restaurant_name", restaurant.displayName)
                putString("group_name", restaurant.restaurantGroupName)
                putInt("restaurant_id", restaurant.id)
                putInt("group_id", restaurant.restaurantGroupId)
                putString("source", source)
            }

        firebaseAnalytics.logEvent("tap_premium_ranking", bundle)
    }

    /**
     * source defaults to null here, while the view variant requires the caller to pass it.
     */
    suspend fun trackTapPayloadPremiumRanking(
        payload: RestaurantsDTO.RestaurantLayoutDTO.Payload,
        source: String? = null,
    ) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()
        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            }

        firebaseAnalytics.logEvent("tap_secondary_filter", bundle)
    }

    suspend fun trackTapSwimlane(
        name: String?,
        isRestaurant: Boolean,
    ) {
        // isRestaurant chooses other_type: true gives "restaurant" and false gives "more", which
        // is the form trackItemMerchSeeAll uses.
        val otherType =
            if (isRestaurant) {
                "restaurant"
            } else {
                "more"
            }

        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
                putString("name", name)
                putString("other_type", otherType)
            }
        firebaseAnalytics.logEvent("tap_swimlane", bundle)
    }

    fun onBannerClicked(banner: BannerDTO) {
        // Starts a new IO coroutine and returns at once. The caller can neither wait for nor
        // cancel the save, and no analytics event is logged here.
        CoroutineScope(Dispatchers.IO).launch { saveBanner(banner) }
    }

    /**
     * Logs the banner's view event (view_large_banner, view_deluxe_banner or view_small_banner)
     * with the bannerBundle keys. Returns at once; other banner types log nothing.
     */
    fun trackBannerView(banner: BannerDTO) {
        // The event name is chosen before any work is done. An unknown type returns here, so no
        // coroutine is started.
        val eventName = when (banner.type) {
            BannerDTO.LayoutType.LARGE_BANNER.type -> "view_large_banner"
            BannerDTO.LayoutType.DELUXE_BANNER.type -> "view_deluxe_banner"
            BannerDTO.LayoutType.SMALL_BANNER.type -> "view_small_banner"
            else -> return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // For these three types bannerBundle returns a bundle. The coroutine is needed because
            // building it suspends on the selected-address lookup.
            bannerBundle(banner)?.let { firebaseAnalytics.logEvent(eventName, it) }
        }
    }

    /**
     * Keeps the tapped banner's uuid as the last viewed banner, so a later purchase can be
     * credited to it. A banner without a uuid stores an empty string.
     */
    private suspend fun saveBanner(banner: BannerDTO) {
        EventRepository.instance.saveLastViewedBannerUUID(
            MrDApp.getInstance().applicationContext,
            banner.uuid ?: ""
        )
    }

    suspend fun trackViewDealsFilter() {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_deals_filter", bundle)
    }

    suspend fun trackViewFilterResults(filters: String?) {
        val selectedAddress = sessionSource.createSession().selectedAddress.first()

        val bundle =
            Bundle().apply {
                putString("filters", filters)
                putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
                putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            }

        firebaseAnalytics.logEvent("view_filter_results", bundle)
    }

    object BannerNames {
        /**
         * These are string helpers for source and screen names. None of them touches the tracker
         * instance.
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
         * A bannerType of "large" gives "large_item_merch". Null or blank gives
         * "banner_item_merch".
         */
        fun itemMerchName(bannerType: String?): String =
            if (bannerType.isNullOrBlank()) {
                "banner_item_merch"
            } else {
                "${bannerType}_item_merch"
            }

        /**
         * A type of "food" gives "swimlane_food". Null or blank gives plain "swimlane".
         */
        fun swimlaneName(swimlaneType: String?): String =
            if (swimlaneType.isNullOrBlank()) {
                "swimlane"
            } else {
                "swimlane_$swimlaneType"
            }

        fun swimlaneItemMerchName(): String = "swimlane_item_merch"

        /**
         * The source of a screen opened from a banner: the banner type's landing, e.g.
         * "large_banner" gives "large_banner_landing". Null or blank gives "banner_landing".
         */
        fun fromBannerType(bannerType: String?): String =
            if (bannerType.isNullOrBlank()) landingName(null) else "${bannerType}_landing"

        /** The source of a screen opened from an item merch swimlane. */
        fun itemMerchSource(): String = "item_merch"

        /** The source used when nothing more specific is known. */
        object DEFAULT {
            /**
             * Always "banner_landing", which is what landingName returns for a null type.
             */
            val source: String = landingName(null)
        }
    }

    /**
     * Reads the selected address itself, so each banner bundle carries coordinates, 0.0 without an
     * address. The coordinates come along when trackFirstPurchase merges the bundle.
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
            putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
            putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
            putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
            putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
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
            putDouble("address_latitude", selectedAddress?.latitude ?: 0.0)
            putDouble("address_longitude", selectedAddress?.longitude ?: 0.0)
            putString("campaign_name", campaignName)
            putString("campaign_type", campaignType)
            putString("campaign_uuid", campaignUuid)
            putString("banner_uuid", bannerUuid)
            putString("banner_name", bannerName)
        }
    }

    /**
     * Track purchase event
     */
    fun trackEvent(event: PurchaseRetailAdjustEvent) {
        // Passes the retail purchase event to the cart tracker's sendFirebaseProductEvent.
        // trackFirstPurchase calls this only on the first-order path.
        tracker.sendFirebaseProductEvent(event)

    }

    /**
     * Track purchase event
     */
    fun trackEcommerce(event: PurchaseRetailFirebaseEvent) {
        // Passes the checkout event to the cart tracker's sendFirebaseCheckoutEvent. Like
        // trackEvent, it is called only on the first-order path of trackFirstPurchase.
        tracker.sendFirebaseCheckoutEvent(event)
    }

    /**
     * Builder
     * */
    class BundleBuilder {

        /**
         * Each builder has its own bundle. getBundle returns this same object, not a copy, so
         * later puts by the caller land in it.
         */
        private val bundle: Bundle = bundleOf()

        fun getBundle(): Bundle {
            return bundle;
        }

        /**
         * Adds current_latitude and current_longitude as strings, not doubles. Without both
         * permissions, or without any cached location, the bundle stays as it was. Both paths
         * return this so the call can be chained.
         */
        fun withCurrentLocation(): BundleBuilder {

            val context = MrDApp.getInstance()

            // Both location permissions are required before reading a location
            if (
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val locationManager = context.getSystemService(
                    Context.LOCATION_SERVICE
                ) as LocationManager

                // Take the first cached location any provider has
                val providers = locationManager.allProviders
                // Providers are tried in the order allProviders lists them. The first non-null
                // last known location is kept and the loop stops, so later providers are not
                // asked.
                var location: Location? = null
                for (provider in providers) {
                    // "?: continue" skips a provider with no cached location. Reaching break means
                    // a location was found.
                    location = locationManager.getLastKnownLocation(provider) ?: continue
                    break
                }

                if (location != null) {
                    bundle.putString(
                        "current_latitude",
                        "${location.latitude}"
                    )
                    bundle.putString(
                        "current_longitude",
                        "${location.longitude}"
                    )
                }

                return this
            }

            return this
        }
    }

    /**
     * Track coupon events
     */
    object CouponEvents {
        /**
         * Each public call runs its private logger through SafeRunner.runLogged. None of the three
         * coupon events carries parameters.
         */
        fun showApplyCode() {
            SafeRunner.runLogged { trackApplyCodeView() }
        }

        fun showCouponError() {
            SafeRunner.runLogged { trackCouponErrorView() }
        }

        fun showCouponOtp() {
            SafeRunner.runLogged { trackCouponOtpView() }
        }

        private fun trackApplyCodeView() {
            instance.firebaseAnalytics.logEvent("view_apply_code_screen", null)
        }

        private fun trackCouponErrorView() {
            instance.firebaseAnalytics.logEvent("view_coupon_error_alert", null)
        }

        private fun trackCouponOtpView() {
            instance.firebaseAnalytics.logEvent("view_coupon_otp_alert", null)
        }
    }

    /**
     * Track feed events
     */
    object FeedEvents {
        /**
         * These two log straight to Firebase without SafeRunner and carry no parameters.
         */
        fun tapAllFeed() {
            instance.firebaseAnalytics.logEvent("tap_all_feed", null)
        }

        fun tapMyFriendsFeed() {
            instance.firebaseAnalytics.logEvent("tap_my_friends_feed", null)
        }
    }

    /**
     * Track Help events
     */
    object HelpEvents {
        /**
         * Every public function in this object hands its private counterpart to
         * SafeRunner.runLogged. The private functions build the bundle and log to Firebase.
         */
        fun openHelpScreen() {
            SafeRunner.runLogged { viewHelpScreen() }
        }

        fun openOrderHelpList() {
            SafeRunner.runLogged { viewOrderHelpList() }
        }

        fun openOrderArticleList(screenName: String?) {
            SafeRunner.runLogged { viewOrderArticleList(screenName) }
        }

        fun reportHelpCentreError(responseCode: String?, responseMessage: String?, contentType: String?) {
            SafeRunner.runLogged { trackHelpCentreError(responseCode, responseMessage, contentType) }
        }

        fun openFaqSections() {
            SafeRunner.runLogged { viewFaqSections() }
        }

        fun openFaqArticleList(sectionName: String?) {
            SafeRunner.runLogged { viewFaqArticleList(sectionName) }
        }

        fun openFaqArticle(sectionName: String?, articleTitle: String?, articleLabels: List<String>) {
            SafeRunner.runLogged { viewFaqArticle(sectionName, articleTitle, articleLabels) }
        }

        fun callSupport(callSource: String?) {
            SafeRunner.runLogged { tapCallIcon(callSource) }
        }

        fun openHelp(source: String?) {
            SafeRunner.runLogged { tapHelp(source) }
        }

        fun openOrderArticle(sectionName: String?, articleTitle: String?, articleLabel: String?) {
            SafeRunner.runLogged { viewOrderArticle(sectionName, articleTitle, articleLabel) }
        }

        fun submitQuery(
            articleTitle: String?,
            sectionName: String?,
            articleLabel: String?,
            category: String?,
            imageUploaded: Boolean,
        ) {
            // The public function takes articleTitle before sectionName, while tapSubmitQuery
            // takes sectionName first. This call matches them by name, so a change to either
            // parameter list must keep the mapping.
            SafeRunner.runLogged { tapSubmitQuery(sectionName, articleTitle, articleLabel, category, imageUploaded) }
        }

        private fun viewOrderHelpList() {
            instance.firebaseAnalytics.logEvent("view_order_help_list", null)
        }

        /**
         * The screenName argument is sent under the key section_name.
         */
        private fun viewOrderArticleList(screenName: String?) {
            val bundle = bundleOf(
                "section_name" to screenName,
            )
            instance.firebaseAnalytics.logEvent("view_order_article_list", bundle)
        }

        private fun viewHelpScreen() {
            instance.firebaseAnalytics.logEvent("view_help_screen", null)
        }

        private fun trackHelpCentreError(responseCode: String?, responseMessage: String?, contentType: String?) {
            val bundle = bundleOf(
                "response_code" to responseCode,
                "response_message" to responseMessage,
                "content_type" to contentType,
            )
            instance.firebaseAnalytics.logEvent("help_centre_error", bundle)
        }

        private fun viewFaqSections() {
            instance.firebaseAnalytics.logEvent("view_FAQ_section_list", null)
        }

        private fun viewFaqArticleList(screenName: String?) {
            val bundle = bundleOf(
                "section_name" to screenName,
            )
            instance.firebaseAnalytics.logEvent("view_FAQ_article_list", bundle)
        }

        private fun viewFaqArticle(sectionName: String?, articleTitle: String?, articleLabels: List<String>) {
            val bundle = bundleOf(
                "section_name" to sectionName,
                "article_title" to articleTitle,
            )

            // Only the first label is sent. An empty list leaves article_label out of the bundle.
            if (articleLabels.isNotEmpty()) {
                bundle.putString("article_label", articleLabels[0])
            }

            instance.firebaseAnalytics.logEvent("view_FAQ_article", bundle)
        }

        private fun tapCallIcon(callSource: String?) {
            val bundle = bundleOf(
                "help_call_source" to callSource,
            )
            instance.firebaseAnalytics.logEvent("tap_call_icon", bundle)
        }

        private fun tapHelp(source: String?) {
            val bundle = bundleOf(
                "source" to source,
            )
            instance.firebaseAnalytics.logEvent("tap_help", bundle)
        }

        private fun viewOrderArticle(sectionName: String?, articleTitle: String?, articleLabel: String?) {
            val bundle = bundleOf(
                "section_name" to sectionName,
                "article_title" to articleTitle,
                "article_label" to articleLabel,
            )
            instance.firebaseAnalytics.logEvent("view_order_article", bundle)
        }

        private fun tapSubmitQuery(
            sectionName: String?,
            articleTitle: String?,
            articleLabel: String?,
            category: String?,
            imageUploaded: Boolean,
        ) {
            // image_upload is put as a boolean, while the other four values are strings that may
            // be null.
            val bundle = bundleOf(
                "section_name" to sectionName,
                "article_title" to articleTitle,
                "article_label" to articleLabel,
                "category" to category,
                "image_upload" to imageUploaded,
            )
            instance.firebaseAnalytics.logEvent("tap_submit_query", bundle)
        }
    }

    object UserAttributes {
        /**
         * With a null user, only syvovex_subscriber, set to "F", and device_id are set.
         */
        fun sendUserAttributes(user: UserDTO?) {
            // syvovex_subscriber is "T" only when the user's talMore reports an active
            // subscription. A null user, a null talMore or a null flag gives "F".
            val hasTalMoreSubscription =
                if (user?.talMore?.hasActiveSubscription == true) {
                    "T"
                } else {
                    "F"
                }

            setUserProperty("syvovex_subscriber", hasTalMoreSubscription)

            // accepted_order_sum_groc is set only when the grocery order sum exists, e.g. 3 is
            // sent as "3".
            if (user?.groceryStatistics?.sumNoOfOrders != null) {
                setUserProperty("accepted_order_sum_groc", "${user.groceryStatistics?.sumNoOfOrders}")
            }
            // Worked through the length rule: a 40-character id keeps its first 35 characters, and
            // a 20-character id gets 15 trailing spaces.
            var androidDeviceId = DeviceId.getDeviceId(MrDApp.getInstance().applicationContext)

            // The device id is always sent with exactly 35 characters
            if (androidDeviceId.length > 35) {
                androidDeviceId = androidDeviceId.substring(0, 35)
            }
            if (androidDeviceId.length < 35) {
                androidDeviceId = androidDeviceId.padEnd(35)
            }

            setUserProperty("device_id", androidDeviceId)

            // These properties are set only when statistics is non-null. Each value passes through
            // a string template, so a null field is sent as the text "null".
            if (user?.statistics != null) {
                setUserProperty(
                    "accepted_order_count",
                    "${user.statistics?.numberOfOrders}"
                )
                setUserProperty(
                    "total_gifts_purchased",
                    "${user.statistics?.totalGiftsPurchased}"
                )
                setUserProperty(
                    "total_gifts_received",
                    "${user.statistics?.totalGiftsReceived}"
                )
                setUserProperty(
                    "total_gifts_pending",
                    "${user.statistics?.totalGiftsPending}"
                )
                setUserProperty(
                    "total_gifts_accepted",
                    "${user.statistics?.totalGiftsAccepted}"
                )
                // last_sent_gift is passed without a template, so a null value reaches
                // setUserProperty as null rather than as text.
                setUserProperty(
                    "last_sent_gift",
                    user.statistics?.lastGiftPurchased
                )
                setUserProperty(
                    "gift_redemption_count",
                    "${user.statistics?.totalGiftRedemptionCount}"
                )
                setUserProperty(
                    "gift_remaining_balance",
                    "${user.statistics?.totalGiftRemainingBalance}"
                )
                setUserProperty(
                    "total_friends",
                    "${user.statistics?.totalFriends}"
                )
                setUserProperty(
                    "friend_invites_pending",
                    "${user.statistics?.totalFriendInvitesPending}"
                )
                setUserProperty(
                    "friend_invites_sent",
                    "${user.statistics?.totalFriendInvitesSent}"
                )
            }
        }
    }

    private enum class OrderType {
        DELIVERY, COLLECT;

        override fun toString(): String {
            // Lowercases the name with the default locale, e.g. DELIVERY gives "delivery".
            // viewRating puts this value as order_type.
            return name.lowercase(Locale.getDefault())
        }
    }

    companion object {

        /**
         * Created on first use of the companion, which runs the constructor and its entry-point
         * lookups. The companion functions and the nested event objects reach the clients through
         * this one instance.
         */
        private val instance = AnalyticsTracker()

        fun getInstance(): AnalyticsTracker = instance

        /**
         * With an order, the refund bundle gets its id, its grand total and its summed item
         * quantity. A null order still logs refund, with only the currency. Example: items of
         * quantity 2 and 1 give quantity 3.
         */
        private fun trackRefund(orderDTO: RestaurantOrderDTO?) {
            val bundle = bundleOf()

            if (orderDTO != null) {
                bundle.putInt("transaction_id", orderDTO.id)
                bundle.putFloat("value", orderDTO.grandTotal)
                var totalQty = 0
                // A null item list leaves quantity at 0.
                orderDTO.items?.forEach { item ->
                    totalQty += item.quantity
                }
                bundle.putInt("quantity", totalQty)
            }

            bundle.putString("currency", Currency.ZAR.toString())
            instance.firebaseAnalytics.logEvent("refund", bundle)
        }

        // Builds the Adjust purchase event for the given token
        private fun buildPurchaseEvent(
            token: String,
            orderWrapper: OrderWrapper?,
        ): AdjustEvent {
            // Partner parameters are built with string templates, so a null wrapper or null field
            // is sent as "null". Example: restaurant 12 in hub North gives restaurant_id_and_hub
            // "12-North".
            val hubName = orderWrapper?.restaurant.hubName
            val event = AdjustEvent(token)
            // Revenue is set, in ZAR, only when the wrapper has an order.
            orderWrapper?.order?.let {
                event.setRevenue(it.grandTotal.toDouble(), Currency.ZAR.toString())
            }

            event.addPartnerParameter("group_id", "${orderWrapper?.restaurant?.restaurantGroupId}")
            event.addPartnerParameter("restaurant_id", "${orderWrapper?.restaurant?.id}")
            event.addPartnerParameter("restaurant_name", orderWrapper?.restaurant?.name)
            event.addPartnerParameter("restaurant_hub", hubName)
            event.addPartnerParameter("restaurant_id_and_hub", "${orderWrapper?.restaurant?.id}-${hubName}")
            event.addPartnerParameter("coupon_value", "${orderWrapper?.couponDiscount}")
            // total_item_quantity counts item lines, not units: two lines of quantity 3 each give
            // "2".
            event.addPartnerParameter("total_item_quantity", "${orderWrapper?.items?.size}")
            event.addPartnerParameter("customer_id", "${orderWrapper?.customerId}")
            // customer_id, cli_ubid and external_id all carry the same customer id.
            event.addPartnerParameter("cli_ubid", "${orderWrapper?.customerId}")
            event.addPartnerParameter("order_id", "${orderWrapper?.id}")
            event.addPartnerParameter("currency", "ZAR")
            orderWrapper?.order?.let {
                event.addPartnerParameter("total_amount", "${it.grandTotal}")
            }
            // sub_total is added only for this one token. The other tokens passed here leave it
            // out.
            if (token == "4zkumq") {
                event.addPartnerParameter("sub_total", "${orderWrapper?.subtotal}")
            }
            event.addPartnerParameter("client_id", "${DebugFlags.clientId}")
            event.addPartnerParameter("external_id", "${orderWrapper?.customerId}")
            event.addPartnerParameter("product_id", orderWrapper?.invoiceNumber)
            return event
        }

        fun trackRatingSent(result: Int, orderId: Int, ratingDTO: RatingDTO?) {
            val bundle = bundleOf(
                "result" to result,
                "order_id" to orderId,
            )
            instance.firebaseAnalytics.logEvent("sent_rating", bundle)
        }

        fun viewChooseGiftType(source: String?) {
            val bundle = bundleOf(
                "source" to source
            )
            instance.firebaseAnalytics.logEvent("view_choose_gift_type_screen", bundle)
        }

        /**
         * Send complete registration event when
         * user succeed in sign up
         */
        fun trackSignUp() {
            instance.firebaseAnalytics.logEvent("sign_up", null)
            // Each Adjust call in this class sends a fixed event token string. The token alone
            // tells Adjust which event it is.
            Adjust.trackEvent(AdjustEvent("e44fv8"))
        }

        fun viewChooseAmount() {
            instance.firebaseAnalytics.logEvent("view_choose_amount_screen", null)
        }

        /**
         * Request when the signup view is presented or loaded
         * @param source The source of the screen
         */
        fun trackSignUpView(source: String?) {
            // source is put only when given, so a null source leaves the key out instead of
            // storing null.
            val bundle = bundleOf()
            if (source != null) {
                bundle.putString("source", source)
            }
            // One screen view is logged to three services: to Firebase with the source, to Braze
            // as registration_started, and to Adjust.
            instance.firebaseAnalytics.logEvent("view_sign_up_screen", bundle)
            instance.braze.logCustomEvent("registration_started")
            Adjust.trackEvent(AdjustEvent("jrgwpr"))
        }

        fun viewConnectContacts(source: String?) {
            val bundle = bundleOf(
                "source" to source
            )
            instance.firebaseAnalytics.logEvent("view_connect_contacts_screen", bundle)
        }

        fun viewAwaitingRestaurant(orderId: Int) {
            val bundle = Bundle()
            bundle.putInt("order_id", orderId)
            instance.firebaseAnalytics.logEvent("view_awaiting_restaurant", bundle)
        }

        /**
         * Returns null without logging when name is null. trackSimpleEvent and logNamedEvent
         * behave the same way.
         */
        fun trackRawEvent(name: String?) = name?.let {
            instance.firebaseAnalytics.logEvent(it, null)
        }

        fun trackOrderCancelled(orderDTO: OrderDTO?) {
            // Logs the cancellation screen and its Adjust event first. Then it logs a refund event
            // built like trackRefund, but with value taken from totals.total.
            instance.firebaseAnalytics.logEvent("view_order_cancelled", null)
            Adjust.trackEvent(AdjustEvent("tsjqjc"))

            val bundle = bundleOf()
            if (orderDTO != null) {
                bundle.putInt("transaction_id", orderDTO.id)
                bundle.putFloat("value", orderDTO.totals.total)
                var totalQty = 0
                (orderDTO as RestaurantOrderDTO).items?.forEach { item ->
                    totalQty += item.quantity
                }
                bundle.putInt("quantity", totalQty)
            }
            bundle.putString("currency", Currency.ZAR.toString())
            instance.firebaseAnalytics.logEvent("refund", bundle)
        }

        fun viewChooseFriend(source: String?) {
            val bundle = bundleOf(
                "source" to source,
            )
            instance.firebaseAnalytics.logEvent("view_choose_a_friend_screen", bundle)
        }

        /**
         * Logs the screen event and the Adjust event first, then the shared refund event through
         * trackRefund.
         */
        fun trackRejectedByRestaurant(orderDTO: RestaurantOrderDTO?) {
            instance.firebaseAnalytics.logEvent("view_rejected_by_restaurant", null)
            Adjust.trackEvent(AdjustEvent("nqapss"))

            trackRefund(orderDTO)
        }

        fun viewGiftAccept(source: String?) {
            val bundle = bundleOf(
                "source" to source,
            )
            instance.firebaseAnalytics.logEvent("view_gift_accept_screen", bundle)
        }

        fun viewSomethingWentWrong() {
            instance.firebaseAnalytics.logEvent("view_something_went_wrong", null)
            Adjust.trackEvent(AdjustEvent("xacl3l"))
        }

        fun viewGiftAccepted() {
            instance.firebaseAnalytics.logEvent("view_gift_accepted_screen", null)
        }

        fun viewSomethingWentWrongAlt() {
            instance.firebaseAnalytics.logEvent("view_something_went_wrong", null)
            Adjust.trackEvent(AdjustEvent("xacl3l"))
        }

        /**
         * View the gift details screen window
         * */
        fun viewGiftDetailsMyGifts() {
            instance.firebaseAnalytics.logEvent("view_gift_details_mygifts", null)
        }

        fun trackNoResponseFromRestaurant(orderDTO: RestaurantOrderDTO?) {
            instance.firebaseAnalytics.logEvent("view_no_response_from_restaurant", null)
            Adjust.trackEvent(AdjustEvent("ld4x6d"))

            trackRefund(orderDTO)
        }

        fun viewGiftPaymentModal() {
            instance.firebaseAnalytics.logEvent("view_gift_payment_modal", null)
        }

        /**
         * Track voucher and promo code redemption events
         * Fires when a user attempts to redeem a promo code or voucher
         *
         * @param voucherCode The promo code being redeemed
         * @param userId The user ID
         * @param orderId The order ID
         * @param source The page the voucher was redeemed on
         * @param vertical The vertical
         * @param responseMessage Response message from success/rejection
         * @param errorMessage Error message (only if applicable)
         */
        fun trackVoucherRedemption(
            voucherCode: String,
            userId: String?,
            orderId: String? = null,
            source: String,
            vertical: String? = null,
            responseMessage: String?,
            errorMessage: String? = null
        ) {
            val bundle = bundleOf(
                "voucher_code" to voucherCode
            )
            // user_id, source and response_message are always put, null included. order_id,
            // vertical and error_message are put only when non-null.
            bundle.putString("user_id", userId)
            bundle.putString("source", source)
            bundle.putString("response_message", responseMessage)

            orderId?.let {
                bundle.putString("order_id", it)
            }

            vertical?.let {
                bundle.putString("vertical", it)
            }

            errorMessage?.let {
                bundle.putString("error_message", it)
            }

            instance.firebaseAnalytics.logEvent("voucher_redemption_attempted", bundle)
        }

        fun viewGiftPreview(giftName: String?, giftAmount: Int) {
            val bundle = bundleOf(
                "gift_name" to giftName,
                "gift_amount" to giftAmount
            )
            instance.firebaseAnalytics.logEvent("view_gift_preview_screen", bundle)
        }

        fun viewPurchaseReceiptMyGifts() {
            instance.firebaseAnalytics.logEvent("view_purchase_receipt_mygifts", null)
        }

        fun tapAcceptAllFriend() {
            val parameterBundle = bundleOf(
                "type" to "accept_friend",
            )
            // tap_accept_all and tap_accept are each shared between friends and gifts. The type
            // value, "accept_friend" or "accept_gift", tells them apart.
            instance.firebaseAnalytics.logEvent("tap_accept_all", parameterBundle)
        }

        fun viewGiftRequestedModal() {
            instance.firebaseAnalytics.logEvent("view_gift_requested_modal", null)
        }

        fun tapAcceptAllGift() {
            val parameterBundle = bundleOf(
                "type" to "accept_gift",
            )
            instance.firebaseAnalytics.logEvent("tap_accept_all", parameterBundle)
        }

        fun viewGiftSent(type: String?, amount: Int) {
            val bundle = bundleOf(
                "type" to type,
                "gift_amount" to amount
            )

            instance.firebaseAnalytics.logEvent("view_gift_sent_screen", bundle)
        }

        fun tapAcceptFriend() {
            val parameterBundle = bundleOf(
                "type" to "accept_friend",
            )
            instance.firebaseAnalytics.logEvent("tap_accept", parameterBundle)
        }

        fun viewFriendAccept(source: String?) {
            val bundle = bundleOf(
                "source" to source,
            )
            instance.firebaseAnalytics.logEvent("view_friend_accept_screen", bundle)
        }

        fun tapAcceptGift() {
            val parameterBundle = bundleOf(
                "type" to "accept_gift",
            )
            instance.firebaseAnalytics.logEvent("tap_accept", parameterBundle)
        }

        fun viewFriendsInviteModal(source: String?) {
            val bundle = bundleOf(
                "source" to source,
            )
            instance.firebaseAnalytics.logEvent("view_friend_invite_gift_modal", bundle)
        }

        /**
         * Track add friend on contact
         * @param type the type e.g value, mobile
         * @param responseMessage the response message
         */
        fun tapAddFriendOnContact(type: String?, responseMessage: String?) {
            val bundle = bundleOf(
                "type" to type,
                "response_message" to responseMessage
            )

            bundle.putString("type", type)
            bundle.putString("response_message", responseMessage)

            instance.firebaseAnalytics.logEvent("tap_add_friend_on_contact", bundle)
        }

        fun viewItemList(sectionDTO: SectionDTO?, restaurantId: Int, groupId: Int) {

            // The two ids go in as ints. item_category joins the section id and name, e.g. 5 and
            // Starters give "5 - Starters", and is left out when there is no section.
            val bundle = bundleOf(
                "restaurant_id" to restaurantId,
                "restaurant_group_id" to groupId,
            )

            if (sectionDTO != null) {
                bundle.putString("item_category", "${sectionDTO.id} - ${sectionDTO.name}")
            }

            instance.firebaseAnalytics.logEvent("view_item_list", bundle)
        }

        /**
         * When the add friends button is tapped
         * from save friends screen
         * @param source the source position
         */
        fun tapAddFriends(source: String?) {
            val bundle = bundleOf(
                "source" to source
            )
            instance.firebaseAnalytics.logEvent("tap_add_friends", bundle)
        }

        /**
         * View screen where user need to login
         */
        fun viewLogIn(source: String?) {

            val bundle = bundleOf()
            if (source != null) {
                bundle.putString("source", source)
            }
            instance.firebaseAnalytics.logEvent("view_log_in_screen", bundle)
        }

        /**
         * Send an event with a sourced property
         * @param source the source
         * @param name the name of the event
         */
        fun trackSourcedEvent(source: String?, name: String?) {
            // The bundle is built first, but nothing is logged when name is null.
            val bundle = bundleOf(
                "source" to source,
            )

            if (name != null) {
                instance.firebaseAnalytics.logEvent(
                    name,
                    bundle,
                )
            }
        }

        /** An address search on the map and how many places it found. */
        fun searchAutocompleteResult(query: String, resultCount: Int) {
            // The query is sent as search_term, together with the number of places found.
            instance.firebaseAnalytics.logEvent(
                "search_autocomplete_result",
                bundleOf("search_term" to query, "result_count" to resultCount),
            )
        }

        fun viewMapAddressError(error: String?, address: AddressDTO) {
            // The coordinates go in as strings, and only when there is an error. A null error
            // sends both events with an empty bundle.
            val bundle = bundleOf()
            if (error != null) {
                bundle.putString("error", error)
                bundle.putString("address_latitude", "${address.latitude}")
                bundle.putString("address_longitude", "${address.longitude}")
            }

            // The same bundle is logged under two event names, viewed_error_on_map first and then
            // map_address_pin_not_found.
            instance.firebaseAnalytics.logEvent(
                "viewed_error_on_map",
                bundle,
            )

            instance.firebaseAnalytics.logEvent(
                "map_address_pin_not_found",
                bundle,
            )
        }

        /**
         * Send an event with a typed property
         * @param type the type value
         * @param name the name of the event
         */
        fun trackTypedEvent(type: String?, name: String?) = name?.let {
            val bundle = bundleOf(
                "type" to type
            )
            instance.firebaseAnalytics.logEvent(it, bundle)
        }

        /**
         * View when a user arrives on map screen
         */
        fun viewMapScreen() {
            instance.firebaseAnalytics.logEvent("view_map_screen", null)
            Adjust.trackEvent(AdjustEvent("myzcc2"))
        }

        /**
         * Tap the apply gift button
         */
        fun tapApplyGift(giftStatus: String?) {

            val bundle = bundleOf(
                "gift_status" to giftStatus,
            )
            instance.firebaseAnalytics.logEvent("tap_apply_gift", bundle)
        }

        fun viewMyFriends() {
            instance.firebaseAnalytics.logEvent("view_my_friends_screen", null)
        }

        fun tapChooseGift(source: String?) {
            val bundle = bundleOf("source" to source)
            instance.firebaseAnalytics.logEvent("tap_choose_gift", bundle)
        }

        fun viewMyGifts(myGiftOption: String?) {
            val bundle = bundleOf(
                "my_gifts_tab" to myGiftOption
            )
            instance.firebaseAnalytics.logEvent("view_mygifts", bundle)
        }

        fun tapCompletePaymentGifting(payment: String?, card: String?) {
            val bundle = bundleOf(
                "payment_type" to payment,
                "card_type" to card
            )
            instance.firebaseAnalytics.logEvent("tap_complete_payment_gifting", bundle)
        }

        fun viewNoSearchAddress(searchTerm: String?) {
            val bundle = bundleOf(
                "search_term" to searchTerm,
            )
            instance.firebaseAnalytics.logEvent("view_no_search_address", bundle)
        }

        /**
         * Contact item tapped
         */
        fun tapConnectContacts(source: String?) {
            val bundle = bundleOf(
                "source" to source
            )
            instance.firebaseAnalytics.logEvent("tap_connect_contacts", bundle)
        }

        /**
         * Track adjust generic event
         */
        fun trackAdjustGenericEvent() {
            Adjust.trackEvent(
                AdjustEvent("715b8s"),
            )
        }

        fun tapFriendsIconGiftingHome() {
            instance.firebaseAnalytics.logEvent("tap_friends_icon_gifting_home", null)
        }

        /**
         * Track order tracking view
         * @param order The order.
         * @param isShops True if ShopsFeature otherwise false.
         */
        fun trackOrderTracking(order: RestaurantOrderDTO, isShops: Boolean) {
            // vertical is "shops" or "food" according to isShops, and only Braze receives it.
            val vertical = if (isShops) {
                "shops";
            } else {
                "food"
            }

            val restaurant = order.restaurant
            // Braze gets its event only when the order has a restaurant. The Firebase event with
            // the order id and the Adjust event are sent in both cases.
            if (restaurant != null) {
                val brazeProperties = BrazeProperties()
                    .addProperty("payment_method", order.paymentType)
                    .addProperty("primary_food_tag", restaurant.primaryFoodTag)
                    .addProperty("restaurant_id", restaurant.id)
                    .addProperty("group_id", restaurant.restaurantGroupId)
                    .addProperty("vertical", vertical)

                instance.braze.logCustomEvent("view_order_tracking", brazeProperties)
            }

            val bundle = Bundle()
            bundle.putInt("order_id", order.id)
            instance.firebaseAnalytics.logEvent("view_order_tracking", bundle)
            Adjust.trackEvent(AdjustEvent("avizc1"))
        }

        fun tapAmount(amount: Int) {
            val bundle = bundleOf("gift_amount" to amount)
            instance.firebaseAnalytics.logEvent("tap_amount", bundle)
        }

        /**
         * View the payment webview gifting
         * @param paymentType the payment type
         * @param responseCode the response code
         * @param responseMessage the response message
         */
        fun viewPaymentWebviewGifting(
            paymentType: String?,
            responseCode: Int,
            responseMessage: String?,
        ) {
            val bundle = bundleOf(
                "payment_type" to paymentType,
                "response_message" to responseMessage,
                "response_code" to responseCode
            )

            instance.firebaseAnalytics.logEvent("view_payment_webview_gifting", bundle)
        }

        fun tapGiftBackMyGifts() {
            instance.firebaseAnalytics.logEvent("tap_gift_back_mygifts", null)
        }

        fun viewRating(orderDTO: RestaurantOrderDTO?) {
            val bundle = bundleOf()
            if (orderDTO != null) {
                // order_type is "delivery" or "collect" from isDelivery, through
                // OrderType.toString. Without an order the event is sent with an empty bundle.
                val orderType =
                    if (orderDTO.isDelivery) OrderType.DELIVERY else OrderType.COLLECT
                bundle.putString("order_type", orderType.toString())
            }

            instance.firebaseAnalytics.logEvent("view_rating", bundle)
        }

        /**
         * Tap on the gift details button
         * */
        fun tapGiftDetailsMyGifts() {
            instance.firebaseAnalytics.logEvent("tap_gift_details_mygifts", null)
        }

        /**
         * Track when a user open the restaurant details page.
         *
         * @param restaurant A submodel of a RestaurantDTO or null otherwise.
         */
        fun trackRestaurantViewed(restaurant: RestaurantDTO?) {
            // The Braze properties end up holding the restaurant's id and group id, or 0 for both
            // when the restaurant is null.
            val properties = BrazeProperties()

            if (restaurant != null) {
                properties.addProperty("restaurant_id", restaurant.id)
                if (properties.addProperty("group_id", restaurant.restaurantGroupId) == null) {
                    properties.addProperty("restaurant_id", 0)
                    properties.addProperty("group_id", 0)
                }
            } else {
                properties.addProperty("restaurant_id", 0)
                properties.addProperty("group_id", 0)
            }

            if (restaurant != null) {
                properties.addProperty("restaurant_id", restaurant.id)
                properties.addProperty("group_id", restaurant.restaurantGroupId)
            } else {
                properties.addProperty("restaurant_id", 0)
                properties.addProperty("group_id", 0)
            }

            instance.braze.logCustomEvent("viewed_restaurant_details", properties)

            // The saved user is loaded on a background thread before the Adjust event is sent
            var adjustEvent = AdjustEvent("mjgnr2")
            // The launch returns at once. The Adjust event is sent later on an IO thread, after
            // addRestaurantParams reads the saved user, so it can arrive after the Braze event.
            CoroutineScope(Dispatchers.IO).launch {
                adjustEvent = addRestaurantParams(
                    restaurant,
                    adjustEvent,
                )
                Adjust.trackEvent(adjustEvent)
            }
        }

        fun tapGiftMessage() {
            instance.firebaseAnalytics.logEvent("tap_gift_message", null)
        }

        /**
         * Same behavior as trackTypedEvent and logTypeEvent: a null name logs nothing, and type is
         * put even when null.
         */
        fun trackEventWithType(type: String?, name: String?) = name?.let {
            val bundle = bundleOf(
                "type" to type
            )
            instance.firebaseAnalytics.logEvent(it, bundle)
        }

        /**
         * When the gift to edit text is tapped on apply a gift
         * */
        fun tapGiftToName() {
            instance.firebaseAnalytics.logEvent("tap_gift_to_name", null)
        }

        fun logTypeEvent(type: String?, name: String?) = name?.let {
            val bundle = bundleOf(
                "type" to type
            )
            instance.firebaseAnalytics.logEvent(it, bundle)
        }

        /**
         * Add restaurant object parameters to the Adjust event
         *
         * @param restaurant the restaurant model object
         * @param adjustEvent the adjust event object
         */
        suspend fun addRestaurantParams(
            restaurant: RestaurantDTO?,
            adjustEvent: AdjustEvent,
        ): AdjustEvent {
            // The saved user is read even when restaurant is null. Without a saved user, cli_ubid
            // is "0".
            val user = instance.userRepository.getSavedUser()
            val userId: Int = user?.id ?: 0
            // A null restaurant leaves the event without partner parameters. The same event object
            // is changed in place and returned.
            restaurant?.let {
                adjustEvent.addPartnerParameter("restaurant_id", "${restaurant.id}")
                adjustEvent.addPartnerParameter("restaurant_name", restaurant.name)
                adjustEvent.addPartnerParameter("cli_ubid", "$userId")
                adjustEvent.addPartnerParameter("currency", "ZAR")
                adjustEvent.addPartnerParameter("client_id", "${DebugFlags.clientId}")
            }
            return adjustEvent
        }

        fun tapGiftIconGiftingHome() {
            instance.firebaseAnalytics.logEvent("tap_gift_icon_gifting_home", null)
        }

        /**
         * Sets a custom attribute on the current Braze user; nothing is set before a user exists.
         */
        fun setAttribute(key: String, value: String?) {
            instance.braze.currentUser?.setCustomUserAttribute(key, value.orEmpty())
        }

        fun setPushToken(token: String?) {
            // Assigns the Braze registered push token directly, passing a null token through
            // unchanged.
            instance.braze.registeredPushToken = token
        }

        fun viewEnterEmail(source: String?) {
            val bundle = bundleOf()
            if (source != null) {
                bundle.putString("source", source)
            }
            instance.firebaseAnalytics.logEvent("enter_email_screen", bundle)
        }

        fun tapContinueToPaymentGifting() {
            instance.firebaseAnalytics.logEvent("tap_continue_to_payment_gifting", null)
        }

        /**
         * Send user ID event
         * @param userDTO the entity
         */
        fun identifyUser(userDTO: UserDTO?) = userDTO?.let {
            // The user id goes to Firebase, Braze and Crashlytics as a string. A null userDTO does
            // nothing and returns null.
            instance.firebaseAnalytics.setUserId(it.id.toString())
            instance.firebaseAnalytics.setUserProperty("name", it.name)

            // A missing profile or email is sent as an empty string rather than left unset.
            val email = it.profile?.email ?: ""

            instance.firebaseAnalytics.setUserProperty("email", email)

            instance.braze.changeUser("${it.id}")
            instance.crashlytics.setUserId("${it.id}")
        }

        /**
         * View address details screen and mark a the location on map
         * @param type address type e.g home, work
         * @param isFromAddressList the name of the event to log
         */
        fun viewAddressType(type: String?, isFromAddressList: String?) {
            val bundle = bundleOf()
            // Known types map to fixed names, e.g. "home" becomes "my_couch". Null becomes "", and
            // any other type passes through unchanged.
            val addressType = when (type) {
                "recent" -> "recent_search"
                "home" -> "my_couch"
                "work" -> "my_desk"
                "other" -> "my_second_home"
                "current_location" -> "current_location"
                null -> ""
                else -> type
            }
            bundle.putString("type", addressType)
            // The second argument is used as the event name. When it is null nothing is logged,
            // even though the bundle was built.
            if (isFromAddressList != null) {
                instance.firebaseAnalytics.logEvent(
                    isFromAddressList,
                    bundle,
                )
            }
        }

        /**
         * Tap on the resend order button
         * */
        fun tapResendMyGifts() {
            instance.firebaseAnalytics.logEvent("tap_resend_mygifts", null)
        }

        /**
         * Set a user property
         * @param name the name of the property
         * @param value the value of the property
         */
        fun setUserProperty(name: String?, value: String?) = name?.let {
            // A null name logs nothing. A null value is handed to Firebase unchanged.
            instance.firebaseAnalytics.setUserProperty(it, value)
        }

        /**
         * The wallet fetch: its HTTP code, the balance when a body came back, and the error on
         * failure.
         */
        fun logWalletResponse(
            wallet: com.galvevo.food.core.datamodel.dto.wallet.WalletDTO?,
            responseCode: Int,
            error: com.galvevo.food.core.datamodel.dto.ErrorResponseDTO?
        ) {
            // balance is null when there is no wallet, and error is the DTO's toString or null.
            instance.firebaseAnalytics.logEvent(
                "wallet_response",
                bundleOf("response_code" to responseCode, "balance" to wallet?.balance, "error" to error?.toString())
            )
        }

        /**
         * The wallet payout request: its HTTP code and the error text, empty on success.
         */
        fun logResponse(responseCode: Int, error: String) {
            instance.firebaseAnalytics.logEvent(
                "wallet_payout_response",
                bundleOf("response_code" to responseCode, "error" to error)
            )
        }

        fun trackBeginCheckout(orderWrapper: OrderWrapper?, searchQuery: String?) {
            // With no wrapper, only currency is sent. Here transaction_id is the wrapper's numeric
            // id, while trackFirstPurchase sends the invoice number.
            val bundle = bundleOf()
            if (orderWrapper != null) {
                bundle.putInt("transaction_id", orderWrapper.id)
                orderWrapper.order?.let {
                    bundle.putFloat("value", it.grandTotal)
                }
                // coupon holds the coupon discount amount as a float, not a coupon code.
                bundle.putFloat("coupon", orderWrapper.couponDiscount)
                // ss_search_term is added only for a non-blank query.
                if (!searchQuery.isNullOrBlank()) {
                    bundle.putString("ss_search_term", searchQuery)
                }
                var totalQty = 0
                orderWrapper.items.forEach { item ->
                    totalQty += item.quantity
                }
                bundle.putInt("quantity", totalQty)
            }
            bundle.putString("currency", Currency.ZAR.toString())

            instance.firebaseAnalytics.logEvent("begin_checkout", bundle)
        }

        /**
         * Tap the send complimentary gift
         * @param gift the gift
         */
        fun tapGift(gift: GiftDefinitionDTO) {
            // gift_position is the gift's orderIndex, and its description is sent as
            // gift_default_message.
            val bundle = bundleOf(
                "gift_name" to gift.name,
                "gift_default_message" to gift.description,
                "gift_position" to gift.orderIndex
            )

            instance.firebaseAnalytics.logEvent("tap_gift", bundle)
        }

        fun trackDriverChatError(error: ErrorResponseDTO.ErrorDTO, context: String?) {
            val bundle = bundleOf(
                "error_code" to error.errorCode,
                "error_message" to error.friendlyMessage,
                "context" to context,
            )
            instance.firebaseAnalytics.logEvent("error_on_driver_chat", bundle)
        }

        fun tapNextSendGiftFlow(giftType: String?) {
            val bundle = bundleOf("choose_gift_type" to giftType)
            instance.firebaseAnalytics.logEvent("tap_next_send_gift_flow", bundle)
        }

        fun trackOrderNumberEvent(
            name: String?,
            source: String?,
            orderId: Int,
            orderStatus: String?,
            userId: Int,
        ) {
            // orderId is sent as order_number. Nothing is logged when name is null.
            val bundle = bundleOf(
                "source" to source,
                "order_number" to orderId,
                "current_order_status" to orderStatus,
                "user_id" to userId,
            )

            if (name != null) {
                instance.firebaseAnalytics.logEvent(
                    name,
                    bundle,
                )
            }
        }

        /**
         * Tap on the order food button
         * */
        fun tapOrderFoodMyGifts() {
            instance.firebaseAnalytics.logEvent("tap_order_food_mygifts", null)
        }

        fun trackDriverLostGps(driver: DriverDTO?) {
            val bundle = bundleOf()
            // Without a driver, the event is sent with an empty bundle.
            if (driver != null) {
                bundle.putInt("driver_id", driver.id)
                bundle.putString("driver_name", driver.name)
            }
            instance.firebaseAnalytics.logEvent("driver_lost_gps", bundle)
        }

        /**
         * Tap on the register button
         */
        fun tapRegister() {
            instance.firebaseAnalytics.logEvent("tap_register", null)
        }

        fun viewDriverTracking(orderId: Int, vertical: SearchCategory, orderStatus: String?) {
            // Runs in a new IO coroutine because the saved user is read first. A missing user
            // gives user id 0.
            CoroutineScope(Dispatchers.IO).launch {
                val user = instance.userRepository.getSavedUser()
                val userId = user?.id ?: 0
                // Firebase gets user_id as a double, while Braze below gets the int.
                val bundle = bundleOf(
                    "user_id" to userId.toDouble(),
                    "vertical" to vertical.key,
                    "order_number" to orderId,
                    "current_order_status" to orderStatus
                )
                instance.firebaseAnalytics.logEvent(
                    "view_driver_tracking",
                    bundle
                )

                val brazeProperties = BrazeProperties()
                brazeProperties.addProperty("user_id", userId)
                brazeProperties.addProperty("vertical", vertical.key)
                brazeProperties.addProperty("order_number", orderId)
                brazeProperties.addProperty("current_order_status", orderStatus)
                instance.braze.logCustomEvent("view_driver_tracking", brazeProperties)
            }
        }

        fun tapRequestGift() {
            instance.firebaseAnalytics.logEvent("tap_request_gift", null)
        }

        fun trackErrorEvent(name: String?, errorCode: String?, errorMessage: String?) {
            val bundle = bundleOf(
                "error_code" to errorCode,
                "error_message" to errorMessage,
            )
            if (name != null) {
                instance.firebaseAnalytics.logEvent(name, bundle)
            }
        }

        fun tapRequestGiftHome() {
            instance.firebaseAnalytics.logEvent("tap_request_gift_home", null)
        }

        fun trackSimpleEvent(name: String?) = name?.let {
            instance.firebaseAnalytics.logEvent(it, null)
        }

        /**
         * A screen was shown, logged as Firebase's standard screen view; the name is left out when
         * none is given.
         */
        fun trackScreenView(screenName: String? = null) {
            val bundle = Bundle()
            screenName?.let { bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, it) }
            instance.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }

        /** Adds a line to the Crashlytics log sent with the next crash report. */
        fun log(message: String) {
            instance.crashlytics.log(message)
        }

        /** A successful sign-in, logged as Firebase's standard login event. */
        fun trackLogin() {
            instance.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null)
        }

        /**
         * Tap on a previously searched address
         * @param amount the number of listed addresses
         */
        fun tapPrevSearchedAddress(amount: Int) {
            val bundle = bundleOf(
                "address_count" to amount,
            )
            instance.firebaseAnalytics.logEvent("tap_prev_searched_address", bundle)
        }

        /**
         * Track fetching saved cards
         */
        fun trackFetchSavedCard(
            orderId: Int,
            responseCode: String?,
            cardCount: Int,
            responseMessage: String?,
            mainType: String?,
        ) {
            // The numbers are sent as strings here, e.g. a card count of 2 becomes "2".
            val bundle = bundleOf(
                "order_id" to "$orderId",
                "order_main_type" to mainType,
                "response_code" to responseCode,
                "card_count" to "$cardCount",
                "response_message" to responseMessage,
            )

            instance.firebaseAnalytics.logEvent("fetch_saved_card", bundle)
        }

        /**
         * Tap on payment method icon during checkout
         * @param totalCards the total cards on file
         * @param isLastUsedCardType is the last card used
         */
        fun tapSavedCardsGifting(totalCards: Int, isLastUsedCardType: String?) {
            val bundle = bundleOf(
                "card_count" to "$totalCards",
                "card_option" to isLastUsedCardType,
            )

            instance.firebaseAnalytics.logEvent("tap_saved_cards_gifting", bundle)
        }

        /**
         * Track an entered OTP
         * @param otpType the type OTP
         */
        fun trackOtpEntered(otpType: String?, responseCode: Int, responseMessage: String?, errorCode: String?) {
            // response_code is sent as text, e.g. 401 becomes "401".
            val bundle = bundleOf(
                "OTP_type" to otpType,
                "error_code" to errorCode,
                "response_code" to "$responseCode",
                "response_message" to responseMessage
            )
            instance.firebaseAnalytics.logEvent("enter_OTP", bundle)
        }

        /**
         * Track an OTP challenge: the request was refused because it needs an OTP that was not
         * sent yet
         * @param otpType the type OTP
         */
        fun trackOtpChallenge(otpType: String?, responseCode: Int, responseMessage: String?, errorCode: String?) {
            val bundle = bundleOf(
                "OTP_type" to otpType,
                "error_code" to errorCode,
                "response_code" to "$responseCode",
                "response_message" to responseMessage
            )
            instance.firebaseAnalytics.logEvent("request_OTP", bundle)
        }

        fun trackAddressSheetOpened() {
            instance.firebaseAnalytics.logEvent("view_address_toggle_sheet", null)
        }

        fun tapSearchAddFriends() {
            instance.firebaseAnalytics.logEvent("tap_search_add_friends_screen", null)
        }

        /**
         * Track OTP resend event
         * @param type the type OTP e.g login, sign up
         * @param responseCode the response code
         * @param responseMessage the response message
         */
        fun trackOtpResend(type: String?, responseCode: Int, responseMessage: String?, errorCode: String?) {
            val bundle = bundleOf(
                "OTP_type" to type
            )

            // OTP_type is put before this block. These three puts run inside SafeRunner.runLogged,
            // and the event is then logged with whatever the bundle holds.
            SafeRunner.runLogged {
                bundle.putString("error_code", errorCode)
                bundle.putString("response_code", "$responseCode")
                bundle.putString("response_message", responseMessage)
            }

            instance.firebaseAnalytics.logEvent("tap_resend_OTP", bundle)
        }

        fun tapSendGiftButton(source: String?) {
            val bundle = bundleOf(
                "source" to source
            )

            instance.firebaseAnalytics.logEvent("tap_send_gift_button", bundle)
        }

        /**
         * When the send gift button is tapped
         * @param source the source position
         */
        fun tapSendGiftButtonWithType(source: String?, type: String?) {
            val bundle = bundleOf(
                "source" to source,
                "type" to type
            )
            instance.firebaseAnalytics.logEvent("tap_send_gift_button", bundle)
        }

        /**
         * View the otp screen
         * @param otpType the type OTP
         */
        fun viewOtpScreen(otpType: String?) {
            val bundle = bundleOf(
                "OTP_type" to otpType
            )

            instance.firebaseAnalytics.logEvent("view_OTP_screen", bundle)
        }

        fun tapShareOnGiftSent(type: String?) {
            val bundle = bundleOf(
                "type" to type
            )
            instance.firebaseAnalytics.logEvent("tap_share_on_gift_sent", bundle)
        }

        fun trackOnboardingEnd() {
            val bundle = bundleOf(
                "content" to "get_started"
            )
            instance.firebaseAnalytics.logEvent("tap_onboarding_end", bundle)
        }

        fun tapSkipEmail() {
            instance.firebaseAnalytics.logEvent("tap_skip_email", null)
        }

        fun viewOnboarding(position: Int, content: String?) {
            val bundle = bundleOf(
                "content" to content
            )
            // position becomes part of the event name, e.g. 2 gives view_onboarding_2.
            instance.firebaseAnalytics.logEvent("view_onboarding_" + position, bundle)
        }

        fun tapStartYourOrder() {
            instance.firebaseAnalytics.logEvent("tap_start_your_order", null)
        }

        /**
         * Track payment web error data
         * @param errorCode error code
         * @param errorMessage error message
         * @param redirectUrl url redirection
         * @param paymentType the payment method
         */
        fun trackPaymentWebError(
            errorCode: Int,
            errorMessage: String?,
            redirectUrl: String?,
            paymentType: String?,
        ) {

            // failing_url keeps at most the first 98 characters: a 120-character URL is cut to 98,
            // and a null URL stays null.
            val bundle = bundleOf(
                "error_code" to "$errorCode",
                "error_message" to errorMessage,
                "failing_url" to if ((redirectUrl ?: "").length > 98) (redirectUrl
                    ?: "").substring(0, 98) else redirectUrl,
                "payment_type" to paymentType
            )

            instance.firebaseAnalytics.logEvent("payment_web_error", bundle)
        }

        fun trackSourceTypeEvent(source: String?, type: String?, name: String?) = name?.let {
            val bundle = bundleOf(
                "source" to source,
                "type" to type
            )
            instance.firebaseAnalytics.logEvent(it, bundle)
        }

        /**
         * Track payment web view data
         * @param redirectUrl the redirect url
         * @param paymentType the payment type
         */
        fun trackPaymentWebview(redirectUrl: String?, paymentType: String?) {

            // redirect_URL is cut the same way, to its first 98 characters, with null kept as
            // null.
            val bundle = bundleOf(
                "payment_type" to paymentType,
                "redirect_URL" to if ((redirectUrl ?: "").length > 98) (redirectUrl
                    ?: "").substring(0, 98) else redirectUrl,
            )
            instance.firebaseAnalytics.logEvent("view_payment_webview", bundle)
        }

        fun tapUseThisLocation() {
            instance.firebaseAnalytics.logEvent("tap_use_this_location", null)
            Adjust.trackEvent(AdjustEvent("jsngtn"))
        }

        /**
         * Track event when an order is placed
         *
         * @param orderWrapper the order wrapper data
         */
        suspend fun trackFirstPurchase(
            isFirstOrder: Boolean,
            orderWrapper: OrderWrapper?,
            searchQuery: String?,
            couponCode: String?,
            banner: Pair<String, String>?,
            ssBanner: BannerDTO?,
            source: String?,
            vertical: String?,
        ) {

            // True only when the order's statistics report a sumOfOrders of exactly 0. A null
            // wrapper, order or statistics gives false. This flag gates an extra Adjust token and
            // the first_purchase event.
            val firstSumOrdersPlatform = (orderWrapper?.order?.statistics?.sumOfOrders == 0)

            // The bundle starts with the device location as string coordinates when permission and
            // a cached location exist.
            val bundle = BundleBuilder()
                .withCurrentLocation()
                .getBundle()

            bundle.putString("source", source)

            // Here transaction_id is the invoice number string, not the numeric id.
            bundle.putString("transaction_id", orderWrapper?.invoiceNumber)

            orderWrapper?.order?.let {
                bundle.putFloat("value", it.grandTotal)
            }
            bundle.putString("coupon", couponCode)
            // coupon holds the code passed in, and coupon_value holds the discount amount, 0.0
            // without a wrapper.
            bundle.putDouble("coupon_value", orderWrapper?.couponDiscount?.toDouble() ?: 0.0)
            // shipping is put only for delivery orders.
            if (orderWrapper?.isDelivery == true) {
                bundle.putFloat("shipping", orderWrapper.deliveryFee)
            }

            // quantity sums units, while total_item_quantity counts lines: two lines of 3 give 6
            // and 2.
            var totalQty = 0
            orderWrapper?.items?.forEach { item ->
                totalQty += item.quantity
            }
            bundle.putInt("quantity", totalQty)

            bundle.putInt("restaurant_id", orderWrapper?.restaurant?.id ?: 0)
            bundle.putInt("total_item_quantity", orderWrapper?.items?.size ?: 0)

            bundle.putInt("user_id", orderWrapper?.customerId ?: 0)

            bundle.putString("vertical", vertical)

            //Track banner
            if (banner != null && ssBanner?.uuid != banner.first) {
                // Reached when a banner pair is given and its first value is not the banner's
                // uuid, a null banner included. The pair supplies the campaign uuid and name.
                bundle.putString("campaign_uuid", banner.first)
                bundle.putString("campaign_name", banner.second)
            } else if (ssBanner != null) {
                // Reached when no pair is given, or when the pair's first value equals the
                // banner's uuid.
                val ids = ssBanner.ids
                // The banner only applies to orders from the restaurants it lists
                if (ids != null && ids.contains(orderWrapper?.restaurant?.id)) {
                    val ssBannerBundle = instance.bannerBundle(ssBanner)

                    if (ssBannerBundle != null) {
                        // Merging brings in the banner's campaign keys and its coordinates, which
                        // may be 0.0. The address step below replaces them only when both
                        // coordinates are non-zero.
                        bundle.putAll(ssBannerBundle)
                    }
                }
            }


            // Reads the selected address through settings rather than sessionSource. Coordinates
            // of exactly 0.0 are treated as missing.
            val address = instance.settings
                .createSession()
                .selectedAddress
                .first()

            address?.let {
                if (it.latitude != 0.0 && it.longitude != 0.0) {
                    bundle.putDouble("address_latitude", it.latitude)
                    bundle.putDouble("address_longitude", it.longitude)
                }
            }

            bundle.putString("currency", Currency.ZAR.toString())
            if (!searchQuery.isNullOrBlank()) {
                bundle.putString("ss_search_term", searchQuery)
            }

            // first_purchase_platform and its Adjust event need a saved user whose restaurant and
            // grocery order counts are both 0, with null counted as 0. A null user sends neither.
            val user = instance.userRepository.getSavedUser()

            if (user != null) {
                val restaurantOrders = user.statistics?.numberOfOrders ?: 0
                val groceryOrders = user.groceryStatistics?.sumNoOfOrders ?: 0
                if (restaurantOrders == 0 && groceryOrders == 0) {
                    instance.firebaseAnalytics.logEvent("first_purchase_platform", bundle)
                    Adjust.trackEvent(
                        buildPurchaseEvent(
                            token = "lmvu2e",
                            orderWrapper = orderWrapper,
                        ),
                    )
                }
            }

            // With a restaurant, the first-order token is sent when firstSumOrdersPlatform holds,
            // then the purchase token is sent every time. Without a restaurant, no Adjust purchase
            // is sent and the wrapper is recorded in Crashlytics as a non-fatal exception.
            if (orderWrapper?.restaurant != null) {
                if (firstSumOrdersPlatform) {
                    Adjust.trackEvent(
                        buildPurchaseEvent(
                            token = "ctc0fh",
                            orderWrapper = orderWrapper,
                        ),
                    )
                }
                Adjust.trackEvent(
                    buildPurchaseEvent(
                        token = "4zkumq",
                        orderWrapper = orderWrapper,
                    ),
                )
            } else {
                instance.crashlytics.recordException(
                    Throwable("Log Adjust Purchase contains null values: $orderWrapper")
                )
            }

            // On a first order, the item bundles are added and the retail events are sent through
            // trackEvent and trackEcommerce. Otherwise the bundle is logged as
            // purchase_restaurant.
            if (isFirstOrder) {
                val products =
                    orderWrapper?.items?.map { item ->
                        val prodBundle = Bundle()
                        // item_id holds the variant name. variant_id and old_price appear only
                        // when the item has a variant id or is on promotion.
                        prodBundle.putString("item_id", item.variantName)
                        item.variantId?.let {
                            prodBundle.putString("variant_id", "$it")
                        }
                        if (item.onPromo()) {
                            prodBundle.putFloat("old_price", item.oldPrice)
                        }
                        return@map prodBundle
                    } ?: emptyList()

                // A null item list gives an empty array, which is still put under items.
                bundle.putParcelableArray("items", products.toTypedArray())
                val event = PurchaseRetailAdjustEvent(
                    storeID = orderWrapper?.restaurant?.id ?: 0,
                    userID = orderWrapper?.customerId ?: 0,
                    orderID = orderWrapper?.invoiceNumber,
                    totalAmount = orderWrapper?.order?.grandTotal?.toDouble(),
                    totalItemQuantity = orderWrapper?.items?.map { it.quantity }?.fastJoinToString(","),
                    itemID = orderWrapper?.items?.mapNotNull { it.variantName }?.fastJoinToString(","),
                    variantID = orderWrapper?.items?.mapNotNull { it.variantId }
                        ?.fastJoinToString(separator = ","),
                )
                instance.trackEvent(event)

                // The Firebase variant also carries names and prices. The id lists skip nulls,
                // e.g. variant names A, null and B give "A,B".
                val eventFirebase = PurchaseRetailFirebaseEvent(
                    storeID = orderWrapper?.restaurant?.id ?: 0,
                    userID = orderWrapper?.customerId ?: 0,
                    orderID = orderWrapper?.invoiceNumber,
                    totalAmount = orderWrapper?.order?.grandTotal?.toDouble(),
                    totalItemQuantity = orderWrapper?.items?.map { it.quantity }
                        ?.fastJoinToString(","),
                    itemID = (orderWrapper?.items?.mapNotNull { it.variantName } ?: emptyList())
                        .fastJoinToString(","),
                    variantID = (orderWrapper?.items?.mapNotNull { it.variantId } ?: emptyList())
                        .fastJoinToString(separator = ","),
                    itemName = (orderWrapper?.items?.mapNotNull { it.description } ?: emptyList())
                        .fastJoinToString(","),
                    itemPrice = orderWrapper?.items?.map { it.price }
                        ?.fastJoinToString(","),
                )
                instance.trackEcommerce(eventFirebase)
            } else {
                instance.firebaseAnalytics.logEvent("purchase_restaurant", bundle)
            }

            // purchase is logged for every order, with the items array only on a first order.
            instance.firebaseAnalytics.logEvent("purchase", bundle)

            // first_purchase uses a copy, so removing items from it leaves the bundle already
            // logged as purchase unchanged.
            if (firstSumOrdersPlatform) {
                // send bundle for first purchase also
                val bundleFP = Bundle()
                bundleFP.putAll(bundle)

                // the item bundles are replaced by joined item and variant ids
                if (isFirstOrder) {
                    // The item bundles are replaced by comma-joined strings, e.g. variant ids 7
                    // and 9 give "7,9". A null item list gives an empty string.
                    bundleFP.remove("items")
                    bundleFP.putString(
                        "item_id",
                        orderWrapper?.items?.mapNotNull { it.variantName }
                            ?.fastJoinToString(",") ?: ""
                    )
                    bundleFP.putString(
                        "variant_id",
                        orderWrapper?.items?.mapNotNull { it.variantId }
                            ?.fastJoinToString(",") ?: ""
                    )
                }
                instance.firebaseAnalytics.logEvent("first_purchase", bundleFP)
            }

        }

        /**
         * Tap on the view my orders button
         * */
        fun tapViewAcceptMyGifts() {
            instance.firebaseAnalytics.logEvent("tap_view_accept_mygifts", null)
        }

        /**
         * Logs the push payload split into parts of 100 characters
         */
        fun trackPushReceived(message: RemoteMessage) {
            // Serializes the whole message with Gson. If that throws, the string form of the data
            // map is used instead.
            val data = runCatching { Gson().toJson(message) }.getOrNull()
                ?: message.getData().toString()

            val bundle = Bundle()
            // Ceiling division: 250 characters give 3 parts, under keys notification_data_0 to
            // notification_data_2, with the last part holding 50 characters. Empty data gives no
            // keys.
            val parts = (data.length + 99) / 100
            for (index in 0 until parts) {
                val start = index * 100
                val end = min(start + 100, data.length)
                bundle.putString("notification_data_$index", data.substring(start, end))
            }
            instance.firebaseAnalytics.logEvent("push_notification_received", bundle)
        }

        fun logNamedEvent(name: String?) = name?.let {
            instance.firebaseAnalytics.logEvent(it, null)
        }

        /**
         * Remove the selected saved address
         * @param amount the number of saved address
         */
        fun removeSavedAddress(amount: Int) {
            val bundle = bundleOf(
                "address_count" to amount
            )
            instance.firebaseAnalytics.logEvent("remove_saved_address", bundle)
        }

        fun viewAddFriends(source: String?) {
            val bundle = bundleOf(
                "source" to source,
            )
            instance.firebaseAnalytics.logEvent("view_add_friends_screen", bundle)
        }

        /**
         * Track saved card details on delivery
         * @param orderId the id of the order
         * @param cardCount the total cards fetched
         * @param isLastUsedCardType is the last card used
         */
        fun tapSavedCard(orderId: Int, cardCount: Int, isLastUsedCardType: String?) {
            // The order id and card count are sent as strings, and card_option may be null.
            val bundle = bundleOf(
                "order_id" to "$orderId",
                "card_count" to "$cardCount",
                "card_option" to isLastUsedCardType,
            )

            instance.firebaseAnalytics.logEvent("tap_saved_card", bundle)
        }

        /**
         * View apply gifts from order review
         * @param totalGifts total saved gifts
         */
        fun viewApplyGiftsOrderReview(totalGifts: Int) {
            val bundle = bundleOf(
                "gift_count" to totalGifts
            )
            instance.firebaseAnalytics.logEvent("view_apply_gifts_order_review", bundle)
        }

        /**
         * A button was tapped: its label as shown and the screen it sits on.
         */
        fun trackButtonClick(buttonText: String?, screen: String?) {
            // Both values are sent as given, null included, under the shared tap_button event.
            val bundle = bundleOf(
                "button_text" to buttonText,
                "screen" to screen,
            )
            instance.firebaseAnalytics.logEvent("tap_button", bundle)
        }
    }
}

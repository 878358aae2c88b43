/*
 * Turns each AnalyticsEvent into a Firebase Analytics event. trackEvent picks a private handler by
 * the event's subtype, and that handler builds a parameter Bundle and calls logEvent. Every
 * handler reads the current session address and sends its latitude and longitude, using 0.0 when
 * there is no address. The card handlers also read the promoIndicatorOption preference and join
 * indicator titles into one comma-separated string. Dependencies are resolved once in init through
 * ServiceLocator and MrDApp.instance, so the application instance must exist before the logger is
 * constructed.
 */
package analytics

import address.domain.GetSessionFlow
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp
import analytics13.AnalyticsEvent
import android.content.SharedPreferences

class AnalyticsEventLogger(private val firebaseAnalytics: FirebaseAnalytics) {

    private val serviceLocator: AppServices
    /**
     * Only sessionFlow().value is read from this, a snapshot taken at the moment each event is
     * logged.
     */
    private val addressRepository: GetSessionFlow
    /**
     * The card handlers read promoIndicatorOption here on every call instead of caching it, so a
     * changed setting shows up in the next event.
     */
    private val preferences: SharedPreferences

    init {
        serviceLocator = ServiceLocator.get(
            MrDApp.instance.applicationContext,
            AppServices::class.java
        )
        // Assigned from getFirebaseService(), and used only as the GetSessionFlow source of the
        // session address.
        addressRepository = serviceLocator.getFirebaseService()
        preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance)
    }

    /**
     * Each subtype goes to one handler, but the handler names don't match the event names, for
     * example LogViewDealsTab goes to logLocationEvent and LogViewPromoDealsLanding to
     * logAddressEvent, so check this mapping before editing a handler.
     */
    fun trackEvent(event: AnalyticsEvent) {
        when (event) {
            is AnalyticsEvent.LogViewPromoDealsLanding -> logAddressEvent(event)
            is AnalyticsEvent.LogTapRestaurantOrShopCard -> logRestaurantEvent(event)
            is AnalyticsEvent.LogTapRestaurantOrShopGroupCard -> logGroupEvent(event)
            is AnalyticsEvent.LogTapRestaurantOrShopPremiumRanking -> logPremiumRestaurantEvent(event)
            is AnalyticsEvent.LogTapRestaurantOrShopGroupPremiumRanking -> logPremiumRankingTap(event)
            is AnalyticsEvent.LogViewRestaurantOrShopCard -> logRestaurantListing(event)
            is AnalyticsEvent.LogViewRestaurantOrShopGroupCard -> logGroupListing(event)
            is AnalyticsEvent.LogViewRestaurantOrShopPremiumRanking -> logPremiumRestaurantListing(event)
            is AnalyticsEvent.LogViewRestaurantOrShopGroupPremiumRanking -> logPremiumGroupEvent(event)
            is AnalyticsEvent.LogViewDealsTab -> logLocationEvent(event)
        }
    }

    /**
     * When activePremiumRank is null, the rank uuid, name and position are stored as null values,
     * while a null groupId becomes -1 so group_id is never null.
     */
    private fun logPremiumGroupEvent(viewGroupsEvent: AnalyticsEvent.LogViewRestaurantOrShopGroupPremiumRanking) {
        // When the flow holds no address, both coordinates are sent as 0.0, and every handler
        // repeats this fallback.
        val address = addressRepository.sessionFlow().value
        val params = bundleOf(
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0),
            "premium_rank_uuid" to viewGroupsEvent.group.activePremiumRank?.uuid,
            "premium_rank_name" to viewGroupsEvent.group.activePremiumRank?.name,
            "position" to viewGroupsEvent.group.activePremiumRank?.rank,
            "group_name" to viewGroupsEvent.group.title,
            "group_id" to (viewGroupsEvent.group.groupId ?: -1),
            "source" to viewGroupsEvent.screen
        )
        firebaseAnalytics.logEvent(viewGroupsEvent.eventName, params)
    }

    /**
     * Here premiumRank sits on the restaurant itself, and group_id is passed as restaurantGroupId
     * holds it, with no -1 fallback as in the group handlers.
     */
    private fun logPremiumRestaurantListing(viewRestaurantsEvent: AnalyticsEvent.LogViewRestaurantOrShopPremiumRanking) {
            val address = addressRepository.sessionFlow().value
            val params = bundleOf(
                "address_latitude" to (address?.latitude ?: 0.0),
                "address_longitude" to (address?.longitude ?: 0.0),
                "premium_rank_uuid" to viewRestaurantsEvent.restaurantOrShop.premiumRank?.uuid,
                "premium_rank_name" to viewRestaurantsEvent.restaurantOrShop.premiumRank?.name,
                "position" to viewRestaurantsEvent.restaurantOrShop.premiumRank?.rank,
                "restaurant_name" to viewRestaurantsEvent.restaurantOrShop.displayName,
                "group_name" to viewRestaurantsEvent.restaurantOrShop.restaurantGroupName,
                "restaurant_id" to viewRestaurantsEvent.restaurantOrShop.id,
                "group_id" to viewRestaurantsEvent.restaurantOrShop.restaurantGroupId,
                "source" to viewRestaurantsEvent.screen
            )
            firebaseAnalytics.logEvent(viewRestaurantsEvent.eventName, params)
    }

    /**
     * Builds the same keys as logPremiumRestaurantListing from a tap event, so keep the two in
     * step if their bundles must match.
     */
    private fun logPremiumRestaurantEvent(restaurantEvent: AnalyticsEvent.LogTapRestaurantOrShopPremiumRanking) {
        val address = addressRepository.sessionFlow().value
        val params = bundleOf(
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0),
            "premium_rank_uuid" to restaurantEvent.restaurantOrShop.premiumRank?.uuid,
            "premium_rank_name" to restaurantEvent.restaurantOrShop.premiumRank?.name,
            "position" to restaurantEvent.restaurantOrShop.premiumRank?.rank,
            "restaurant_name" to restaurantEvent.restaurantOrShop.displayName,
            "group_name" to restaurantEvent.restaurantOrShop.restaurantGroupName,
            "restaurant_id" to restaurantEvent.restaurantOrShop.id,
            "group_id" to restaurantEvent.restaurantOrShop.restaurantGroupId,
            "source" to restaurantEvent.screen
        )
        firebaseAnalytics.logEvent(restaurantEvent.eventName, params)
    }

    /**
     * Uses the same keys as logPremiumGroupEvent but logs under the literal name
     * tap_premium_ranking instead of the event's eventName, so changing eventName on this event
     * type does not change what Firebase receives.
     */
    private fun logPremiumRankingTap(premiumViewGroupEvent: AnalyticsEvent.LogTapRestaurantOrShopGroupPremiumRanking) {
        val address = addressRepository.sessionFlow().value
        val params = bundleOf(
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0),
            "premium_rank_uuid" to premiumViewGroupEvent.group.activePremiumRank?.uuid,
            "premium_rank_name" to premiumViewGroupEvent.group.activePremiumRank?.name,
            "position" to premiumViewGroupEvent.group.activePremiumRank?.rank,
            "group_name" to premiumViewGroupEvent.group.title,
            "group_id" to (premiumViewGroupEvent.group.groupId ?: -1),
            "source" to premiumViewGroupEvent.screen
        )
        firebaseAnalytics.logEvent("tap_premium_ranking", params)

    }

    /**
     * group_id comes from group.id here, not groupId as in the premium group handlers, with -1
     * when null, and indicator is null when there are no indicator titles.
     */
    private fun logGroupListing(viewGroupsEvent: AnalyticsEvent.LogViewRestaurantOrShopGroupCard) {
        // Defaults to 1 when the preference has never been written.
        val promoIndicatorType = preferences.getLong("promoIndicatorOption", 1)

        // For example, titles ["Free delivery", "New"] reduce to "Free delivery,New", and an empty
        // list makes reduceOrNull return null.
        val indicators =
            viewGroupsEvent.group.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" }
        // marketing_copy is true only when deals is non-null and its first element is non-null, so
        // deals = [null, x] yields false.
        val deals = viewGroupsEvent.group.deals?.firstOrNull() != null

        val address = addressRepository.sessionFlow().value
        val bundle = bundleOf(
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0),
            "promo_indicator_type" to promoIndicatorType,
            "group_name" to viewGroupsEvent.group.title,
            "group_id" to (viewGroupsEvent.group.id ?: -1),
            "restaurant_type" to "group",
            "type" to "group",
            "source" to viewGroupsEvent.screen,
            "indicator" to indicators,
            "marketing_copy" to deals
        )

        firebaseAnalytics.logEvent(viewGroupsEvent.eventName, bundle)
    }


    /**
     * Unlike the other card handlers, a null or empty indicator list becomes an empty string here,
     * so the indicator key always holds a String.
     */
    private fun logRestaurantListing(viewRestaurantsEvent: AnalyticsEvent.LogViewRestaurantOrShopCard) {
        val promoIndicatorType = preferences.getLong("promoIndicatorOption", 1)

        val indicators =
            viewRestaurantsEvent.restaurantOrShop.indicators?.map { it.title }
                ?.reduceOrNull { acc, title -> "$acc,$title"} ?: ""
        // Reports only whether a marketing label exists, not its text.
        val deals = viewRestaurantsEvent.restaurantOrShop.marketingLabel != null

        val address = addressRepository.sessionFlow().value
        val bundle = bundleOf(
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0),
            "promo_indicator_type" to promoIndicatorType,
            "restaurant_name" to viewRestaurantsEvent.restaurantOrShop.displayName,
            "name" to viewRestaurantsEvent.restaurantOrShop.displayName,
            "group_name" to viewRestaurantsEvent.restaurantOrShop.restaurantGroupName,
            "restaurant_id" to viewRestaurantsEvent.restaurantOrShop.id,
            "group_id" to viewRestaurantsEvent.restaurantOrShop.restaurantGroupId,
            "restaurant_type" to "individual",
            "type" to "individual",
            "source" to viewRestaurantsEvent.screen,
            "indicator" to indicators,
            "marketing_copy" to deals
        )
        firebaseAnalytics.logEvent(viewRestaurantsEvent.eventName, bundle)

    }

    /**
     * Sends the tab name along with the session coordinates.
     */
    private fun logLocationEvent(deliveryLocationEvent: AnalyticsEvent.LogViewDealsTab) {
        val address = addressRepository.sessionFlow().value
        val bundle = bundleOf(
            "name" to deliveryLocationEvent.tabName,
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0)
        )
        firebaseAnalytics.logEvent(deliveryLocationEvent.eventName, bundle)
    }


    /**
     * Builds the same keys as logRestaurantListing, including name and restaurant_name both set to
     * displayName, but indicator is null rather than empty when there are no titles.
     */
    private fun logRestaurantEvent(restaurantEvent: AnalyticsEvent.LogTapRestaurantOrShopCard) {
        val promoIndicatorType = preferences.getLong("promoIndicatorOption", 1)
        val indicators =
            restaurantEvent.restaurantOrShop.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" }
        val deals = restaurantEvent.restaurantOrShop.marketingLabel != null
        val address = addressRepository.sessionFlow().value

        val bundle = bundleOf(
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0),
            "promo_indicator_type" to promoIndicatorType,
            "restaurant_name" to restaurantEvent.restaurantOrShop.displayName,
            "name" to restaurantEvent.restaurantOrShop.displayName,
            "group_name" to restaurantEvent.restaurantOrShop.restaurantGroupName,
            "restaurant_id" to restaurantEvent.restaurantOrShop.id,
            "group_id" to restaurantEvent.restaurantOrShop.restaurantGroupId,
            "restaurant_type" to "individual",
            "type" to "individual",
            "source" to restaurantEvent.screen,
            "indicator" to indicators,
            "marketing_copy" to deals
        )
        firebaseAnalytics.logEvent(restaurantEvent.eventName, bundle)

    }

    /**
     * This event carries nothing but the session coordinates.
     */
    private fun logAddressEvent(addressEvent: AnalyticsEvent.LogViewPromoDealsLanding) {
        val address = addressRepository.sessionFlow().value
        val bundle = bundleOf(
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0)
        )
        firebaseAnalytics.logEvent(addressEvent.eventName, bundle)
    }

    /**
     * Mirrors logGroupListing key for key, with the same preference read, indicator join and deals
     * check.
     */
    private fun logGroupEvent(groupEvent: AnalyticsEvent.LogTapRestaurantOrShopGroupCard) {
        val promoIndicatorType = preferences.getLong("promoIndicatorOption", 1)


        val indicators =
            groupEvent.group.indicators?.map { it.title }?.reduceOrNull { acc, title -> "$acc,$title" }
        val deals = groupEvent.group.deals?.firstOrNull() != null

        val address = addressRepository.sessionFlow().value
        val bundle = bundleOf(
            "address_latitude" to (address?.latitude ?: 0.0),
            "address_longitude" to (address?.longitude ?: 0.0),
            "promo_indicator_type" to promoIndicatorType,
            "group_name" to groupEvent.group.title,
            "group_id" to (groupEvent.group.id ?: -1),
            "restaurant_type" to "group",
            "type" to "group",
            "source" to groupEvent.screen,
            "indicator" to indicators,
            "marketing_copy" to deals
         )

        firebaseAnalytics.logEvent(groupEvent.eventName, bundle)
    }

    companion object
}

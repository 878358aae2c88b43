/*
 * Turns screen and tile events into Firebase Analytics events, one static method per event, so
 * Java callers use Analytics.trackX(...) with no instance. Most methods build a Bundle with
 * bundleOf and pass it to FirebaseAnalytics.logEvent; a null value goes in as a null string. The
 * many alias methods forward to a few builders, so one event name and key set is made in one
 * place. The FirebaseAnalytics instance is reached through MrDApp on each call, so no event may be
 * logged before MrDApp.onCreate has set its static instance. ScreenTracker and PromoCodeLogger
 * reach the same instance, while Help forwards to AnalyticsTracker instead.
 */
package com.galvevo.food.common.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics7.AnalyticsTracker
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.landingItem.FilterDTO
import com.galvevo.food.core.datamodel.dto.landingItem.FilterRestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO
import com.galvevo.food.model.Order
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase events of the landing list tiles and the older Java screens, reachable without an
 * instance from Java and Kotlin.
 */
object Analytics {

    /**
     * Built once when the object is first touched. Its constructor is internal, so callers outside
     * the module use this instance, which logScreenView also uses.
     */
    @JvmField
    val screenTracker = ScreenTracker()

    /**
     * The one PromoCodeLogger; Java callers reach it as Analytics.logger.
     */
    @JvmField
    val logger = PromoCodeLogger()

    /**
     * Read on every access rather than stored. MrDApp.getFirebaseAnalytics creates the instance on
     * first use and caches it, so each read returns the same object. If MrDApp.getInstance() is
     * still null, this throws a NullPointerException.
     */
    private val firebaseAnalytics: FirebaseAnalytics
        get() = MrDApp.getInstance().firebaseAnalytics

    /**
     * Creates the Firebase instance ahead of the first event.
     */
    @JvmStatic
    fun init() {
        // The property read runs MrDApp's lazy creation; the value itself is discarded.
        firebaseAnalytics
    }

    /**
     * trackEvent, trackScreen, logTap, logEvent(name) and trackTap all log the given name with no
     * parameters.
     */
    @JvmStatic
    fun trackEvent(name: String) = firebaseAnalytics.logEvent(name, null)

    /**
     * A custom event with the given name, not Firebase's screen_view; for that, use logScreenView.
     */
    @JvmStatic
    fun trackScreen(name: String) = firebaseAnalytics.logEvent(name, null)

    @JvmStatic
    fun logTap(name: String) = firebaseAnalytics.logEvent(name, null)

    @JvmStatic
    fun trackGiftMenuSelected() = firebaseAnalytics.logEvent("tap_gifts_side_nav", null)

    /**
     * Only failed deliveries and cancellations are reported by the tracking screen.
     */
    @JvmStatic
    fun logOrderStatus(order: Order) {
        // The status goes in as given. bundleOf picks the Bundle put method from the value's
        // runtime type and throws IllegalArgumentException for a type it does not support.
        firebaseAnalytics.logEvent("order_status", bundleOf("status" to order.status))
    }

    /**
     * A tile of the landing list was shown: [name] is "viewed_" and the tile type.
     */
    @JvmStatic
    fun trackFilter(name: String, filter: FilterDTO) {
        // The event carries the four filterBundle keys: filter_id, title, position_row and
        // position_column.
        firebaseAnalytics.logEvent(name, filterBundle(filter))
    }

    @JvmStatic
    fun trackBrandLogoFilter(name: String, filter: FilterRestaurantDTO) {
        // apply returns the same bundle, so the event carries the four filter keys plus group_id,
        // for five parameters in all.
        firebaseAnalytics.logEvent(name, filterBundle(filter).apply { putInt("group_id", filter.groupId) })
    }

    @JvmStatic
    fun trackFilterGroup(name: String, groupId: Int, title: String?, index: Int) {
        // The row goes under position_row, the key that filterBundle uses, so group and tile
        // events can be compared by row.
        firebaseAnalytics.logEvent(
            name,
            bundleOf("group_id" to groupId, "group_name" to title, "position_row" to index),
        )
    }

    @JvmStatic
    fun trackSpecialFilter(name: String, filter: SpecialFilterDTO) {
        // The event carries the filter's uuid, headerTitle and displayType; it has no position
        // keys.
        firebaseAnalytics.logEvent(
            name,
            bundleOf("uuid" to filter.uuid, "title" to filter.headerTitle, "display_type" to filter.displayType),
        )
    }

    @JvmStatic
    fun trackPromotion(name: String, title: String?, type: String?, id: String?, index: Int, tileIndex: Int) {
        // The row and the tile within it are kept apart. For example, index 2 and tileIndex 0 give
        // position_row 2 and position_column 0.
        firebaseAnalytics.logEvent(
            name,
            bundleOf(
                "promotion_id" to id,
                "promotion_name" to title,
                "promotion_type" to type,
                "position_row" to index,
                "position_column" to tileIndex,
            ),
        )
    }

    /**
     * A premium ranked restaurant or group was shown; restaurant id 0 and a null name mean the
     * rank belongs to a group tile.
     */
    @JvmStatic
    fun trackPremiumRank(
        name: String,
        uuid: String?,
        rankName: String?,
        source: String?,
        groupId: Int,
        groupName: String?,
        restaurantId: Int,
        restaurantName: String?,
        position: Int,
    ) {
        // For a group tile, restaurantId 0 and restaurantName null log restaurant_id 0 and
        // restaurant_name null beside the filled group keys.
        firebaseAnalytics.logEvent(
            name,
            bundleOf(
                "premium_rank_uuid" to uuid,
                "premium_rank_name" to rankName,
                "source" to source,
                "restaurant_group_id" to groupId,
                "restaurant_group_name" to groupName,
                "restaurant_id" to restaurantId,
                "restaurant_name" to restaurantName,
                "position" to position,
            ),
        )
    }

    /**
     * This builds the same bundle as trackPremiumRank; only the name the caller passes tells a
     * click from a view.
     */
    @JvmStatic
    fun trackPremiumRankClick(
        name: String,
        uuid: String?,
        rankName: String?,
        source: String?,
        groupId: Int,
        groupName: String?,
        restaurantId: Int,
        restaurantName: String?,
        position: Int,
    ) = trackPremiumRank(name, uuid, rankName, source, groupId, groupName, restaurantId, restaurantName, position)

    /**
     * This forwards to trackPromotion with the same arguments.
     */
    @JvmStatic
    fun trackPromotionClick(name: String, title: String?, type: String?, id: String?, index: Int, tileIndex: Int) =
        trackPromotion(name, title, type, id, index, tileIndex)

    /**
     * This forwards to trackPromotion with the same arguments.
     */
    @JvmStatic
    fun trackPromotionEvent(name: String, title: String?, type: String?, id: String?, index: Int, tileIndex: Int) =
        trackPromotion(name, title, type, id, index, tileIndex)

    /**
     * This forwards to trackFilterGroup with the same arguments.
     */
    @JvmStatic
    fun trackFilterClick(name: String, groupId: Int, title: String?, index: Int) =
        trackFilterGroup(name, groupId, title, index)

    /**
     * This forwards to trackFilter with the same arguments.
     */
    @JvmStatic
    fun trackFilterEvent(name: String, filter: FilterDTO) = trackFilter(name, filter)

    /**
     * This forwards to trackBrandLogoFilter with the same arguments.
     */
    @JvmStatic
    fun trackRestaurantFilterEvent(name: String, filter: FilterRestaurantDTO) = trackBrandLogoFilter(name, filter)

    /**
     * This forwards to trackSpecialFilter with the same arguments.
     */
    @JvmStatic
    fun trackSpecialFilterClick(name: String, filter: SpecialFilterDTO) = trackSpecialFilter(name, filter)

    /**
     * The one-argument overload takes the event name. In the two-argument overload below, the
     * value comes first and the name second, so swapping them logs the wrong event.
     */
    @JvmStatic
    fun logEvent(name: String) = firebaseAnalytics.logEvent(name, null)

    /**
     * [value] is the choice or state behind the event, e.g. "dark" for "tap_appearance".
     */
    @JvmStatic
    fun logEvent(value: String, name: String) = firebaseAnalytics.logEvent(name, bundleOf("value" to value))

    /**
     * Forwards to screenTracker, which logs screen_view with screen_name, unlike trackScreen.
     */
    @JvmStatic
    fun logScreenView(name: String) = screenTracker.logScreen(name)

    @JvmStatic
    fun trackTap(name: String) = firebaseAnalytics.logEvent(name, null)

    /**
     * Firebase removes the user property when the value is null.
     */
    @JvmStatic
    fun setUserProperty(name: String, value: String?) = firebaseAnalytics.setUserProperty(name, value)

    /**
     * User properties are strings, so the flag is stored as "true" or "false".
     */
    @JvmStatic
    fun setMarketingSubscribed(subscribed: Boolean) =
        firebaseAnalytics.setUserProperty("marketing_subscribed", subscribed.toString())

    /**
     * Stored as "true" or "false", as with marketing_subscribed.
     */
    @JvmStatic
    fun setMarketingConsent(consent: Boolean) =
        firebaseAnalytics.setUserProperty("marketing_consent", consent.toString())

    @JvmStatic
    fun logLoginScreenView(source: String?) = firebaseAnalytics.logEvent("view_login_screen", bundleOf("source" to source))

    /**
     * Firebase's standard login event, with no parameters.
     */
    @JvmStatic
    fun logLogin() = firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null)

    @JvmStatic
    fun logRegisterScreenOpened(source: String?) =
        firebaseAnalytics.logEvent("view_register_screen", bundleOf("source" to source))

    /**
     * Firebase's standard sign_up event, with no parameters.
     */
    @JvmStatic
    fun logUserRegistered() = firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, null)

    @JvmStatic
    fun logLoggedOut() = firebaseAnalytics.logEvent("logged_out", null)

    @JvmStatic
    fun logDeleted() = firebaseAnalytics.logEvent("account_deleted", null)

    @JvmStatic
    fun logCanceled() = firebaseAnalytics.logEvent("account_delete_canceled", null)

    @JvmStatic
    fun trackEmptyLanding() = firebaseAnalytics.logEvent("view_empty_landing", null)

    @JvmStatic
    fun trackLandingLoaded(restaurantCount: Int, foodTags: String, state: String) {
        // foodTags is logged as one string that the caller has already built; nothing is split or
        // counted here.
        firebaseAnalytics.logEvent(
            "view_landing_list",
            bundleOf("restaurant_count" to restaurantCount, "food_tags" to foodTags, "state" to state),
        )
    }

    @JvmStatic
    fun trackGiftsTap() = firebaseAnalytics.logEvent("tap_gifts", null)

    /**
     * A deep link opened an exposure group or restaurant.
     */
    @JvmStatic
    fun trackExposureGroup(groupId: String) =
        firebaseAnalytics.logEvent("open_exposure_group", bundleOf("group_id" to groupId))

    /**
     * The restaurant id is put as an int, while trackExposureGroup puts group_id as a string. As a
     * result, group_id takes different types across events.
     */
    @JvmStatic
    fun trackExposureRestaurant(restaurantId: Int) =
        firebaseAnalytics.logEvent("open_exposure_restaurant", bundleOf("restaurant_id" to restaurantId))

    @JvmStatic
    fun trackPermissionGranted(feature: String) =
        firebaseAnalytics.logEvent("permission_granted", bundleOf("feature" to feature))

    @JvmStatic
    fun trackPermissionDenied(feature: String) =
        firebaseAnalytics.logEvent("permission_denied", bundleOf("feature" to feature))

    @JvmStatic
    fun trackOtpRequested(flow: String) = firebaseAnalytics.logEvent("otp_requested", bundleOf("flow" to flow))

    @JvmStatic
    fun trackOtpResult(flow: String, code: Int, message: String?, error: String?) {
        // The numeric code and the text fields are kept apart, so a null message or error still
        // leaves the code in the event.
        firebaseAnalytics.logEvent(
            "otp_result",
            bundleOf("flow" to flow, "code" to code, "message" to message, "error" to error),
        )
    }

    @JvmStatic
    fun trackGiftRequest() = firebaseAnalytics.logEvent("view_request_gift", null)

    @JvmStatic
    fun trackGiftRequested(source: String) = firebaseAnalytics.logEvent("gift_requested", bundleOf("source" to source))

    @JvmStatic
    fun trackGiftRequestViewed() = firebaseAnalytics.logEvent("view_gift_request", null)

    @JvmStatic
    fun trackGiftReceiptViewed() = firebaseAnalytics.logEvent("view_gift_receipt", null)

    @JvmStatic
    fun trackGiftDetailsViewed() = firebaseAnalytics.logEvent("view_gift_details", null)

    @JvmStatic
    fun trackSendGiftStarted(source: String?) = firebaseAnalytics.logEvent("send_gift_started", bundleOf("source" to source))

    @JvmStatic
    fun trackSendGiftStep(step: String) = firebaseAnalytics.logEvent("send_gift_step", bundleOf("step" to step))

    @JvmStatic
    fun trackGiftAmountViewed() = firebaseAnalytics.logEvent("view_gift_amount", null)

    @JvmStatic
    fun trackGiftPreviewViewed(giftName: String?, amount: Int) {
        // amount is an Int here, in whatever unit the caller passes.
        firebaseAnalytics.logEvent("view_gift_preview", bundleOf("gift_name" to giftName, "amount" to amount))
    }

    @JvmStatic
    fun trackGiftShare(friendType: String?) = firebaseAnalytics.logEvent("share_gift", bundleOf("friend_type" to friendType))

    @JvmStatic
    fun trackGiftPurchased(friendType: String?, value: Int) {
        firebaseAnalytics.logEvent("gift_purchased", bundleOf("friend_type" to friendType, "value" to value))
    }

    @JvmStatic
    fun trackGiftStatus(status: String) = firebaseAnalytics.logEvent("gift_status", bundleOf("status" to status))

    @JvmStatic
    fun trackRestaurantViewed(restaurant: RestaurantDTO) {
        // Firebase's view_item_list event name is used with this app's restaurant keys rather than
        // Firebase's item-list parameters.
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.VIEW_ITEM_LIST,
            bundleOf(
                "restaurant_id" to restaurant.id,
                "restaurant_name" to restaurant.displayName,
                "restaurant_group_id" to restaurant.restaurantGroupId,
            ),
        )
    }

    @JvmStatic
    fun trackMenuView(restaurantId: Int, groupId: Int, apiEndpoint: String?) {
        firebaseAnalytics.logEvent(
            "view_menu",
            bundleOf("restaurant_id" to restaurantId, "restaurant_group_id" to groupId, "api" to apiEndpoint),
        )
    }

    @JvmStatic
    fun trackSectionOpened(section: SectionDTO, restaurantId: Int, groupId: Int) {
        firebaseAnalytics.logEvent(
            "tap_menu_section",
            bundleOf(
                "section_id" to section.id,
                "section_name" to section.name,
                "restaurant_id" to restaurantId,
                "restaurant_group_id" to groupId,
            ),
        )
    }

    /**
     * [colour] is "default" or "bg" for a search bar on the restaurant's themed background.
     */
    @JvmStatic
    fun trackMenuSearchOpened(restaurantId: Int, restaurantName: String?, colour: String?) {
        firebaseAnalytics.logEvent(
            "tap_menu_search",
            bundleOf("restaurant_id" to restaurantId, "restaurant_name" to restaurantName, "colour" to colour),
        )
    }

    @JvmStatic
    fun trackMenuSearchItemClick(itemId: Int, itemName: String?, restaurantId: Int, restaurantName: String?) {
        firebaseAnalytics.logEvent(
            "tap_menu_search_item",
            bundleOf(
                "item_id" to itemId,
                "item_name" to itemName,
                "restaurant_id" to restaurantId,
                "restaurant_name" to restaurantName,
            ),
        )
    }

    @JvmStatic
    fun logItemViewed(item: ItemDTO, restaurant: RestaurantDTO) =
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, itemBundle(item, restaurant))

    @JvmStatic
    fun logItemClosed(item: ItemDTO, restaurant: RestaurantDTO) =
        firebaseAnalytics.logEvent("close_item", itemBundle(item, restaurant))

    @JvmStatic
    fun logAddToCart(item: ItemDTO, section: SectionDTO?, restaurant: RestaurantDTO, notes: String?) {
        // The item and restaurant keys come from itemBundle, and the add-to-cart extras are
        // appended to that bundle.
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.ADD_TO_CART,
            itemBundle(item, restaurant).apply {
                // A null section logs a null section_name rather than leaving the key out.
                putString("section_name", section?.name)
                // This is false for both a null and an empty note, so "" counts as no notes.
                putBoolean("has_notes", !notes.isNullOrEmpty())
            },
        )
    }

    /**
     * [triggered] is true when a time-based minimum spend replaced the restaurant's own.
     */
    @JvmStatic
    fun logMinSpendNotMet(triggered: Boolean, subtotal: Double, minSpend: Float, restaurantId: Int, groupId: Int) {
        // subtotal is stored as a double and min_spend as a float. For example, 85.5 against 100f
        // logs both values, with triggered showing which minimum applied.
        firebaseAnalytics.logEvent(
            "min_spend_not_met",
            bundleOf(
                "triggered" to triggered,
                "subtotal" to subtotal,
                "min_spend" to minSpend,
                "restaurant_id" to restaurantId,
                "restaurant_group_id" to groupId,
            ),
        )
    }

    @JvmStatic
    fun logPaymentCaptureVariant(variant: String?) =
        firebaseAnalytics.logEvent("payment_capture_variant", bundleOf("variant" to variant))

    /**
     * Shared by view_item, close_item and add_to_cart, so those three events carry the same four
     * item and restaurant keys.
     */
    private fun itemBundle(item: ItemDTO, restaurant: RestaurantDTO): Bundle = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to item.id,
        FirebaseAnalytics.Param.ITEM_NAME to item.name,
        "restaurant_id" to restaurant.id,
        "restaurant_name" to restaurant.displayName,
    )

    /**
     * Shared by trackFilter and trackBrandLogoFilter, so both events carry the same position keys.
     */
    private fun filterBundle(filter: FilterDTO): Bundle = bundleOf(
        "filter_id" to filter.id,
        "title" to filter.titleText,
        "position_row" to filter.positionRow,
        "position_column" to filter.positionColumn,
    )

    object Help {
        // This goes to AnalyticsTracker's help events, not to the Firebase calls in this object.
        @JvmStatic
        fun trackHelpViewed() = AnalyticsTracker.HelpEvents.openHelpScreen()
    }

    /**
     * Results of applying a promo code or WiCode: [code] is the HTTP status or "timeout".
     */
    class PromoCodeLogger internal constructor() {
        fun logResult(code: String, promoCode: String?, message: String?) {
            // This reads MrDApp directly rather than the outer private property, so it has the
            // same precondition that MrDApp.onCreate has run.
            MrDApp.getInstance().firebaseAnalytics.logEvent(
                "apply_promo_code",
                bundleOf("result_code" to code, "promo_code" to promoCode, "message" to message),
            )
        }

        fun logError(code: String, promoCode: String?, message: String?) {
            // Same keys as logResult; only the event name differs, so success and error can be
            // counted apart.
            MrDApp.getInstance().firebaseAnalytics.logEvent(
                "apply_promo_code_error",
                bundleOf("result_code" to code, "promo_code" to promoCode, "message" to message),
            )
        }
    }

    class ScreenTracker internal constructor() {
        /**
         * Logs Firebase's screen_view with the screen's name.
         */
        fun logScreen(screenName: String?) {
            // Firebase's standard screen_view event, with the name under screen_name; a null name
            // is put as a null string.
            MrDApp.getInstance().firebaseAnalytics.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screenName),
            )
        }
    }
}

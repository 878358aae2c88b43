package com.galvevo.food.common.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics7.AnalyticsTracker
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.landingItem.FilterDTO
import com.galvevo.food.core.datamodel.dto.landingItem.FilterRestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO
import com.galvevo.food.model.Order
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase events of the landing list tiles and the older Java screens, reachable without an
 * instance from Java and Kotlin.
 */
object Analytics {

    @JvmField
    val screenTracker = ScreenTracker()

    private val firebaseAnalytics: FirebaseAnalytics
        get() = MrDApp.getInstance().firebaseAnalytics

    /**
     * Creates the Firebase instance ahead of the first event.
     */
    @JvmStatic
    fun init() {
        firebaseAnalytics
    }

    @JvmStatic
    fun trackEvent(name: String) = firebaseAnalytics.logEvent(name, null)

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
        firebaseAnalytics.logEvent("order_status", bundleOf("status" to order.status))
    }

    /**
     * A tile of the landing list was shown: [name] is "viewed_" and the tile type.
     */
    @JvmStatic
    fun trackFilter(name: String, filter: FilterDTO) {
        firebaseAnalytics.logEvent(name, filterBundle(filter))
    }

    @JvmStatic
    fun trackBrandLogoFilter(name: String, filter: FilterRestaurantDTO) {
        firebaseAnalytics.logEvent(name, filterBundle(filter).apply { putInt("group_id", filter.groupId) })
    }

    @JvmStatic
    fun trackFilterGroup(name: String, groupId: Int, title: String?, index: Int) {
        firebaseAnalytics.logEvent(
            name,
            bundleOf("group_id" to groupId, "group_name" to title, "position_row" to index),
        )
    }

    @JvmStatic
    fun trackSpecialFilter(name: String, filter: SpecialFilterDTO) {
        firebaseAnalytics.logEvent(
            name,
            bundleOf("uuid" to filter.uuid, "title" to filter.headerTitle, "display_type" to filter.displayType),
        )
    }

    @JvmStatic
    fun trackPromotion(name: String, title: String?, type: String?, id: String?, index: Int, tileIndex: Int) {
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

    private fun filterBundle(filter: FilterDTO): Bundle = bundleOf(
        "filter_id" to filter.id,
        "title" to filter.titleText,
        "position_row" to filter.positionRow,
        "position_column" to filter.positionColumn,
    )

    object Help {
        @JvmStatic
        fun trackHelpViewed() = AnalyticsTracker.HelpEvents.openHelpScreen()
    }

    class ScreenTracker internal constructor() {
        /**
         * Logs Firebase's screen_view with the screen's name.
         */
        fun logScreen(screenName: String?) {
            MrDApp.getInstance().firebaseAnalytics.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screenName),
            )
        }
    }
}

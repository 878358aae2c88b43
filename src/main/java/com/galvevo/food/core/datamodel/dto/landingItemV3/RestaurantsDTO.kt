/*
 * Gson-mapped model of a restaurant listing response: semi-static and dynamic restaurant data,
 * filtered results, grouped deals, notifications and layout tiles. Each layout item has a type
 * string and an optional payload. The item's restaurant and the payload's deal lists are declared
 * in the class bodies, not the constructors, and the helpers below read them alongside the parsed
 * fields. Availability and premium rank come from the attached restaurant first and fall back to
 * the payload.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.Gson
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.ActivePremiumRankDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.DealDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.DynamicDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.FutureOpeningTimeDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.ImagesDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.IndicatorDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.SelectorDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.SemiStaticDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.StatisticsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.TalMoreDealDTO
import java.util.UUID
import com.google.gson.annotations.SerializedName

data class RestaurantsDTO(
    @SerializedName("semi_static")
    var semiStatic: List<SemiStaticDTO>? = null,
    @SerializedName("dynamic")
    var dynamic: List<DynamicDTO>? = null,
    @SerializedName("filtered")
    var filtered: List<DynamicDTO>? = null,
    @SerializedName("deals")
    var deals: DealsDto? = null,
    @SerializedName("notifications")
    var notifications: List<NotificationDTO>? = null,
    @SerializedName(value = "restaurant_layout", alternate = ["tiles"])
    var restaurantLayout: List<RestaurantLayoutDTO>? = null
) {
    class DealsDto(
        @SerializedName("marketing_labels")
        val marketingLabels: List<DealDTO>?,
        @SerializedName("promo_delivery")
        val promoDelivery: List<DealDTO>?,
        @SerializedName("promo_food_total")
        val promoFoodTotals: List<DealDTO>?,
        @SerializedName("menu_deal_discount")
        val menuDealDiscount: List<DealDTO>?,
        @SerializedName("menu_deal_buy_1_get_1_free")
        val menuDealBuy1Get1Free: List<DealDTO>?,
        @SerializedName("tal_more")
        var talMore: List<TalMoreDealDTO>?,
        @SerializedName("selectors")
        val selectors: List<SelectorDTO>?,
        @SerializedName("empty_state")
        val emptyState: EmptyStateDto?
    ) {
        class EmptyStateDto(
            @SerializedName("title")
            var title: String? = null,
            @SerializedName("subtitle")
            var subtitle: String? = null,
            @SerializedName("main_image_url")
            val mainImageUrl: String? = null,
            @SerializedName("main_image")
            val mainImage: ImageDTO? = null
        )
    }

    /**
     * The type field is a raw string and is not converted to the Type enum here, so unknown values
     * still parse.
     */
    data class RestaurantLayoutDTO(
        @SerializedName("type")
        val type: String,
        @SerializedName("payload")
        val payload: Payload?,
        @SerializedName("sort_key")
        var sortKey: Int? = null
    ) {
        /**
         * Because this sits outside the primary constructor, the data class's equals, hashCode and
         * copy ignore it, but toUUID still serializes it.
         */
        var restaurant: RestaurantDTO? = null
        enum class Type(val type: String) {
            STACK("stack"),
            RESTAURANT("restaurant")
        }

        data class Payload(
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("restaurant_ids")
            val restaurantIds: List<Int>? = null,
            @SerializedName("group_id")
            val groupId: Int? = null,
            @SerializedName("id")
            val id: Int? = null,
            @SerializedName("tag_string")
            val tagString: String? = null,
            @SerializedName("online")
            val online: Boolean? = false,
            @SerializedName("open")
            val open: Boolean? = false,
            @SerializedName("future_opening_time")
            val futureOpeningTime: FutureOpeningTimeDTO? = null,
            @SerializedName("sponsored")
            val sponsored: Boolean? = false,
            @SerializedName("images")
            val images: ImagesDTO? = null,
            @SerializedName("active_premium_rank")
            val activePremiumRank: ActivePremiumRankDTO? = null,
            @SerializedName("indicators")
            val indicators: List<IndicatorDTO>? = null,
            @SerializedName("statistics")
            val statistics: StatisticsDTO? = null,
        ) {
            var deals: List<DealDTO>? = null
            var talMoreDeals: List<TalMoreDealDTO>? = null
            var promoIndicatorOption: Long = 1L
            /**
             * Returns restaurant IDs from the payload's deals. With the ALL selector value it
             * takes every deal; otherwise only deals whose filteringType equals the argument. IDs
             * are concatenated and de-duplicated in first-seen order, so deals with IDs [1,2] and
             * [2,3] give [1,2,3]. Null deals yield an empty list.
             */
            fun getDealsRestaurantsOrShopsIDs(dealsFilterType: String?): List<Int> {
                return if (dealsFilterType == SelectorDTO.Type.ALL.type) {
                    deals?.let { dealsList ->
                        val listOfIds: MutableList<Int> = arrayListOf()
                        dealsList.forEach {
                            listOfIds.addAll(it.restaurantIds)
                        }
                        listOfIds.distinct()
                    } ?: emptyList()
                } else {
                    deals?.let { xx ->
                        val allListItems = xx.filter { it.filteringType == dealsFilterType }
                        val listOfIds: MutableList<Int> = arrayListOf()
                        allListItems.forEach {
                            listOfIds.addAll(it.restaurantIds)
                        }
                        listOfIds.distinct()
                    } ?: emptyList()
                }
            }

            /**
             * Counts distinct IDs, so a restaurant in several matching deals counts once.
             */
            fun getDealsRestaurantsOrShopsIDsCount(dealsFilterType: String?) =
                getDealsRestaurantsOrShopsIDs(dealsFilterType).size

            /**
             * A null online or open flag counts as false.
             */
            fun isAvailable() = online == true && open == true
        }

        /**
         * Either source being available is enough; a null restaurant and null payload give false.
         */
        fun isAvailable() = restaurant?.isAvailable == true || payload?.isAvailable() == true
        fun isCollectOnly() = restaurant?.isCollectOnly == true
        /**
         * Uses the restaurant's rank when it parses as an integer; a missing or non-numeric rank
         * such as "abc" falls back to the payload's rank. Null means not premium.
         */
        fun getPremiumRankValue() =
            restaurant?.premiumRank?.rank?.toIntOrNull() ?: payload?.activePremiumRank?.rank?.toIntOrNull()

        /**
         * True only when the item is available and some numeric premium rank exists.
         */
        fun getPremiumAndAvailable() = isAvailable() && getPremiumRankValue() != null

        // Name-based UUID derived from the JSON form of this layout item
        fun toUUID(): String {
            // Gson serializes every field, including restaurant, sortKey and the payload's body
            // properties, and skips nulls by default. Items with equal content therefore get the
            // same ID, and changing any of those fields changes it.
            return UUID.nameUUIDFromBytes(Gson().toJson(this, RestaurantLayoutDTO::class.java).toByteArray()).toString()
        }
    }
}

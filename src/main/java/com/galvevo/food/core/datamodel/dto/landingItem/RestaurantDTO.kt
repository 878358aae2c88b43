/*
 * Maps a restaurant JSON record through Gson and works out display values from its raw fields on
 * every read. Getters combine fields rather than store results: delivery time adds two durations,
 * the tag text is built from tags when the server sends none, deal text joins two deal messages,
 * and availability comes from two string flags. Delivery mode comes from comparing deliveryOption
 * with the companion constants. Nested classes mirror nested JSON objects, and ActivePromotionDTO
 * sorts a promotion by its type string.
 */
package com.galvevo.food.core.datamodel.dto.landingItem

import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.streetSuburbAddress
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import com.galvevo.food.core.datamodel.dto.order.AdditionalFeeDTO

open class RestaurantDTO {

    /**
     * Only this class or Gson's reflection can assign this, because the setter is private.
     */
    @SerializedName("prep_time")
    var collectTime: Int = 0
        private set
    @SerializedName("estimated_delivery_time_for_distance")
    private var estimatedDeliveryTime: Int = 0
    /**
     * Worked out again on each read, e.g. prep 15 plus estimate 25 gives 40.
     */
    val deliveryTime: Int
        get() {
            return collectTime + estimatedDeliveryTime
        }

    var id: Int = 0
    @SerializedName("menu_id")
    var menuId: Int = 0
    /**
     * When the JSON gives no tag_string, the getter builds one from tags on every read and never
     * stores it, so it never returns null and gives an empty string for no tags.
     */
    @SerializedName("tag_string")
    var tagString: String? = null
        get() {
            if (field == null) {
                val tagStringBuilder = StringBuilder()
                // Tags with empty names are skipped, e.g. "Pizza", "", "Pasta" gives "Pizza,
                // Pasta".
                for (category in tags) {
                    if (category.name.isNotEmpty()) {
                        // The comma goes in only before a name that follows one already added, so
                        // skipped tags leave no stray separators.
                        if (tagStringBuilder.isNotEmpty()) tagStringBuilder.append(", ")
                        tagStringBuilder.append(category.name)
                    }
                }
                return tagStringBuilder.toString()
            }
            return field
        }
    @SerializedName("actual_distance")
    var actualDistance: String? = null
    var distance: Int = 0
    @SerializedName("min_order_value")
    var minOrderValue: Int = 0
    var address: AddressDTO = AddressDTO()
    var name: String = ""
    var description: String = ""
    @SerializedName("delivery_fee")
    var deliveryFee: Float = 0f
    private val open: String = ""
    private val online: String = ""
    val visible: String = ""
    @SerializedName("delivery_option")
    val deliveryOption: String = ""
    @SerializedName("loyalty_programs")
    var loyaltyPrograms: List<LoyaltyItemDTO>? = null
    var images: ImageListDTO = ImageListDTO()
    var indicators: ArrayList<IndicatorDTO> = ArrayList()
    var statistics: StatisticsDTO? = null
    var searchScore: Int = 0
    @SerializedName("linked_to")
    private var linkedFilters: ArrayList<LinkedToDTO>? = null
    var tags: List<TagDTO> = ArrayList()

    @SerializedName("active_promotion")
    var promotion: ActivePromotionDTO? = null

    @SerializedName("active_menu_deal")
    var menuDeal: MenuDealDTO? = null

    @SerializedName("active_buy_1_get_1_free")
    var bogofDeal: MenuDealDTO? = null

    @SerializedName("active_marketing_display")
    var marketingDisplay: MarketingDisplayDTO? = null

    @SerializedName("future_opening_time")
    private val futureOpeningTime: OpeningTimeDTO = OpeningTimeDTO()

    /**
     * The buy-one-get-one message comes first and the menu deal message follows, e.g. "Buy 1 get
     * 1" and "Meal deal" give "Buy 1 get 1 • Meal deal".
     */
    val activeDealsDisplayText: String
        get() {
            var fullMessage = bogofDeal?.message ?: ""
            val menuDealMessage = menuDeal?.message
            if (menuDealMessage != null) {
                // The bullet goes in only when text is already present, so a lone menu deal
                // message shows without a leading separator.
                if (fullMessage.isNotEmpty()) fullMessage += " • "
                fullMessage += menuDealMessage
            }
            return fullMessage
        }

    @SerializedName("restaurant_group")
    var restaurantGroup: RestaurantGroupDTO = RestaurantGroupDTO()
    @SerializedName("active_premium_rank")
    var premiumRank: PremiumRankDTO = PremiumRankDTO()

    @SerializedName("additional_fees")
    var additionalFees: List<AdditionalFeeDTO>? = null

    val isAvailable: Boolean
        get() {
            // String.toBoolean is true only for "true" in any letter case, so the empty default
            // and any other value count as false.
            val restOpen = open.toBoolean()
            val restOnline = online.toBoolean()

            return restOpen && restOnline
        }

    /**
     * Open so a subclass can give a different group id.
     */
    open val restaurantGroupId: Int
        get() = restaurantGroup.id

    /**
     * Keeps only programs that list at least one payment method and is null when loyaltyPrograms
     * is null.
     */
    val validLoyaltyPrograms: List<LoyaltyItemDTO>?
        get() = loyaltyPrograms?.filter { it.paymentMethods.isNotEmpty() }

    /**
     * Decided by isDelivery, so a collect-and-deliver restaurant shows the delivery time and not
     * the prep time.
     */
    val prepTimeString: String
        get() = if (isDelivery) "Delivery: $deliveryTime mins"
        else "Collection: $collectTime mins"

    /**
     * Puts the fixed size segment between baseUrl and filename with no separator of its own.
     */
    val headerUrl: String
        get() = images.header.baseUrl + "/500x0" + images.header.filename

    val logoUrl: String
        get() = images.logo.baseUrl + "/216x0" + images.logo.filename

    val streetSuburbAddress: String
        get() = address.streetSuburbAddress

    val logName: String
        get() = "$name ${address.suburb} [$id]"

    val nextOpenMessage: String
        get() = futureOpeningTime.openNextMessage

    val restaurantGroupName: String?
        get() = restaurantGroup.groupName

    val displayName: String
        get() = "$name ${address.suburb}"

    val displayName2Lines: String
        get() = "$name\n${address.suburb}"

    /**
     * True for "delivery" and "collect_and_delivery", and isDeliveryOnly holds only for the first.
     * Any other deliveryOption, including the empty default, makes all four mode flags false.
     */
    val isDelivery: Boolean
        get() = DELIVERY_OPTION_DELIVER == deliveryOption || DELIVERY_OPTION_COLLECT_AND_DELIVER == deliveryOption

    val isDeliveryOnly: Boolean
        get() = DELIVERY_OPTION_DELIVER == deliveryOption

    /**
     * True for "collect" and "collect_and_delivery", and isCollectOnly holds only for the first.
     */
    val isCollection: Boolean
        get() = DELIVERY_OPTION_COLLECT == deliveryOption || DELIVERY_OPTION_COLLECT_AND_DELIVER == deliveryOption

    val isCollectOnly: Boolean
        get() = DELIVERY_OPTION_COLLECT == deliveryOption

    /**
     * These values are compared as exact strings with deliveryOption, so letter case must match.
     */
    companion object {
        const val DELIVERY_OPTION_DELIVER = "delivery"
        const val DELIVERY_OPTION_COLLECT = "collect"
        const val DELIVERY_OPTION_COLLECT_AND_DELIVER = "collect_and_delivery"
    }

    class StatisticsDTO {
        @SerializedName("avg_food_quality_rating")
        var averageFoodRating: Float = 0f
        @SerializedName("cnt_food_quality_rating")
        var foodQualityRating: Int = 0
        var numRatings: Int = 0
    }

    class ImageListDTO {
        @SerializedName("restaurant_logo")
        var logo: ImageDetailDTO = ImageDetailDTO()
        @SerializedName("restaurant_header")
        var header: ImageDetailDTO = ImageDetailDTO()
    }

    class IndicatorDTO {
        var title: String = ""
        @SerializedName("main_image_url")
        var mainImageUrl: String = ""
        @SerializedName("background_color")
        var backgroundColor: String? = null
    }

    class LinkedToDTO {
        var type: String = ""
    }

    class TagDTO {
        var id: Int = 0
        var type: String = ""
        var name: String = ""
    }

    class ActivePromotionDTO {

        @SerializedName("_uuid")
        var id: String = ""

        /**
         * Gson fills this from either "type" or "classification", and the companion constants are
         * compared with it.
         */
        @SerializedName(value = "type", alternate = ["classification"])
        var type: String = ""

        /**
         * Stored as received and title-cased on each read, e.g. "FREE DELIVERY" becomes "Free
         * Delivery". Repeated spaces give empty words, which are joined back unchanged.
         */
        @SerializedName("ribbon_title")
        var ribbonTitle: String = ""
            get() = field.split(" ").map { text ->
                return@map text.lowercase().replaceFirstChar { char ->
                    char.uppercase()
                }
            }.joinToString(" ")

        @SerializedName("cart_message")
        var cartMessage: String? = null
            private set

        @SerializedName("cart_line_title")
        var cartLineTitle: String? = null

        @SerializedName("delivery_fee")
        var deliveryFee: Int = 0

        var amount: Int = 0

        var percentage: Int = 0

        @SerializedName("min_spend")
        var minSpend: Int = 0

        var display: PromotionDisplayDTO? = null
            private set

        /**
         * Covers the food discounts and conditional free delivery, but not plain FREE_DELIVERY or
         * DISCOUNTED_DELIVERY.
         */
        fun showPromoRibbon(): Boolean {
            return FOOD_PERCENTAGE_OFF == type ||
                    FOOD_AMOUNT_OFF == type ||
                    CONDITIONAL_FOOD_PERCENTAGE_OFF == type ||
                    CONDITIONAL_FOOD_AMOUNT_OFF == type ||
                    CONDITIONAL_FREE_DELIVERY == type
        }

        val isFreeDelivery: Boolean
            get() = FREE_DELIVERY == type

        val isDeliveryPromo: Boolean
            get() = FREE_DELIVERY == type || DISCOUNTED_DELIVERY == type || CONDITIONAL_FREE_DELIVERY == type

        /**
         * A type of CONDITIONAL_FREE_DELIVERY with minSpend 0 is false here, though it still
         * counts in isDeliveryPromo and isConditionalPromo.
         */
        val isConditionalFreeDelivery: Boolean
            get() = CONDITIONAL_FREE_DELIVERY == type && minSpend > 0

        val isDiscountPromo: Boolean
            get() = FOOD_AMOUNT_OFF == type || FOOD_PERCENTAGE_OFF == type ||
                    CONDITIONAL_FOOD_AMOUNT_OFF == type || CONDITIONAL_FOOD_PERCENTAGE_OFF == type

        val isConditionalPromo: Boolean
            get() = CONDITIONAL_FOOD_AMOUNT_OFF == type ||
                    CONDITIONAL_FOOD_PERCENTAGE_OFF == type ||
                    CONDITIONAL_FREE_DELIVERY == type

        /**
         * Display texts for the promotion, whose setters are private so only Gson's reflection
         * fills them.
         */
        class PromotionDisplayDTO {

            @SerializedName("promotion_definition_uuid")
            var uuid: String? = null
                private set

            @SerializedName("cart_line_title")
            var cartLineTitle: String? = null
                private set

            @SerializedName("ribbon_title")
            var ribbonTitle: String? = null
                private set

            var title: String? = null

        }

        /**
         * Exact, case-sensitive type values that the promotion checks above compare with type.
         */
        companion object {
            private const val DISCOUNTED_DELIVERY = "DISCOUNTED_DELIVERY"
            private const val FREE_DELIVERY = "FREE_DELIVERY"
            private const val FOOD_PERCENTAGE_OFF = "FOOD_PERCENTAGE_OFF"
            private const val FOOD_AMOUNT_OFF = "FOOD_AMOUNT_OFF"
            private const val CONDITIONAL_FREE_DELIVERY = "CONDITIONAL_FREE_DELIVERY"
            private const val CONDITIONAL_FOOD_PERCENTAGE_OFF = "CONDITIONAL_FOOD_PERCENTAGE_OFF"
            private const val CONDITIONAL_FOOD_AMOUNT_OFF = "CONDITIONAL_FOOD_AMOUNT_OFF"
        }
    }

    class MenuDealDTO {
        var classification: String = ""

        @SerializedName("display_message")
        var message: String = ""

        @SerializedName("_uuid")
        var uuid: String = ""
    }

    class MarketingDisplayDTO {
        @SerializedName("marketing_card_label")
        var title: String = ""

        @SerializedName("_uuid")
        var uuid: String = ""
    }

    /**
     * Supplies the text that nextOpenMessage returns.
     */
    class OpeningTimeDTO {
        @SerializedName("open_next_message")
        var openNextMessage: String = ""
    }

    /**
     * Gives restaurantGroupId and restaurantGroupName, and a missing object leaves id 0 and a null
     * name.
     */
    class RestaurantGroupDTO {
        var id: Int = 0
        @SerializedName("customer_facing_group_name")
        var groupName: String? = null
    }

    class PremiumRankDTO {
        var name: String = ""
        @SerializedName("_uuid")
        var uuid: String = ""
        var position: Int = 0
        var rank: String = ""
    }

    /** True when one of the restaurant's linked filters is of the given type, such as "filter_3". */
    fun isLinkedToFilter(type: String): Boolean = linkedFilters?.any { it.type == type } == true
}

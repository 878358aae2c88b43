/*
 * Wraps one restaurant as parsed from JSON by Gson, holding optional dynamic, semi-static, deal
 * and exposure parts. The computed properties merge these into the single values screens read.
 * Most of them read the dynamic or semi-static part first and fall back to exposureRestaurant, so
 * a restaurant known only through exposure still yields name, address, images and statistics. Deal
 * lookups pick one DealDTO per group by lowest sort. Address and tag strings are assembled on each
 * read, partly from app string resources. toUUID and isEqual compare restaurants by a hash of
 * their full Gson JSON.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import util.floatOrDefault
import com.google.gson.Gson
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.exposure.ExposureRestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Every nested type is Serializable as well, so a whole restaurant can be passed through Java
 * serialization. The data class equals covers only these five constructor properties, while
 * isEqual below also covers body fields.
 */
data class RestaurantDTO(
    @SerializedName("dynamic")
    val dynamic: DynamicDTO? = null,
    @SerializedName("semi_static")
    val semiStatic: SemiStaticDTO? = null,
    @SerializedName("deals")
    val deals: List<DealDTO>? = null,
    @SerializedName("exposure_restaurant")
    var exposureRestaurant: ExposureRestaurantDTO? = null,
    @SerializedName("tal_more_deals")
    val talMoreDeals: List<TalMoreDealDTO>? = null,
): Serializable {
    /**
     * A body property, so data class equals ignores it, but Gson still writes it and it changes
     * toUUID.
     */
    var menuItem: MenuItemDTO? = null

    /**
     * A present dynamic part always decides, since its id is a non-null Int; -1 means neither part
     * is present.
     */
    val id: Int
        get() = dynamic?.id ?:
        exposureRestaurant?.id ?: -1
    /**
     * Each deal getter keeps the deals whose group matches and takes the lowest sort, the first
     * such deal winning a tie; it yields null when deals is null or nothing matches.
     */
    val promoFoodTotal: DealDTO?
        get() = deals?.filter { it.group == DealDTO.Type.PROMO_FOOD_TOTAL.type }?.minByOrNull { it.sort }
    val promoDelivery: DealDTO?
        get() = deals?.filter { it.group == DealDTO.Type.PROMO_DELIVERY.type }?.minByOrNull { it.sort }
    val menuDeal: DealDTO?
        get() = deals?.filter { it.group == DealDTO.Type.MENU_DEAL_DISCOUNT.type }?.minByOrNull { it.sort }
    val buy1Get1Free: DealDTO?
        get() = deals?.filter { it.group == DealDTO.Type.MENU_DEAL_BUY_1_GET_1_FREE.type }?.minByOrNull { it.sort }

    val marketingLabel: DealDTO?
        get() = deals?.filter { it.group == DealDTO.Type.MARKETING_LABELS.type }?.minByOrNull { it.sort }
    /**
     * Unlike the group getters, this takes the first ribbon-worthy deal in list order and ignores
     * sort.
     */
    val promotion: DealDTO?
        get() = deals?.find { it.showPromoRibbon() }
    /**
     * A missing dynamic part reads as offline, and likewise closed and not sponsored below.
     */
    val isOnline: Boolean
        get() = dynamic?.online == true
    val isOpen: Boolean
        get() = dynamic?.open == true
    val isSponsored: Boolean
        get() = dynamic?.sponsored == true

    val vertical: String?
        get() = dynamic?.vertical ?: exposureRestaurant?.vertical
    val uclid: String?
        get() = dynamic?.uclid
    val indicators: List<IndicatorDTO>?
        get() = dynamic?.indicators
    val premiumRank: ActivePremiumRankDTO?
        get() = dynamic?.activePremiumRank

    val menuId
        get() = dynamic?.menuId ?: exposureRestaurant?.menuId
    val statistics
        get() = dynamic?.statistics ?: exposureRestaurant?.statistics
    val restaurantGroup: RestaurantGroupDTO?
        get() = dynamic?.restaurantGroup
    val address: AddressDTO?
        get() = semiStatic?.address ?: exposureRestaurant?.address
    val distance: Float?
        get() {
            val dist = dynamic?.distance
            val semiStatDist = semiStatic?.distance

            // With no dynamic distance, the semi-static distance is returned as it is and may be
            // null.
            return if (dist != null) {
                // prefer the dynamic distance, falling back to the semi-static one
                floatOrDefault(dist) { semiStatDist ?: 0f }
            } else {
                semiStatDist
            }
        }
    /**
     * 0 when the estimate or the whole dynamic part is missing, which leaves deliveryTime equal to
     * prepTime.
     */
    val estimatedDeliveryTime: Int
        get() = dynamic?.estimatedDeliveryTimeForDistance ?: 0
    val futureOpeningTime: FutureOpeningTimeDTO?
        get() = dynamic?.futureOpeningTime;
    val prepTime: Int
        get() = dynamic?.prepTime ?: 0
    val collectTime: Int
        get() = prepTime
    /**
     * For example a prepTime of 15 and an estimate of 25 give 40.
     */
    val deliveryTime: Int
        get() = prepTime + estimatedDeliveryTime
    val description: String?
        get() = semiStatic?.description ?: exposureRestaurant?.description
    val name: String?
        get() = semiStatic?.name ?: exposureRestaurant?.name
    /**
     * A missing suburb leaves a trailing space, and a null name is printed by the string template
     * as the text null.
     */
    val displayName: String
        get() {
            val currentAddress: AddressDTO? = address
            val suburb: String = currentAddress?.suburb ?: ""

            return "$name $suburb"
        }
    val displayName2Lines: String
        get() {
            val currentAddress: AddressDTO? = address
            val suburb: String = currentAddress?.suburb ?: ""

            return "$name\n$suburb"
        }
    /**
     * Adds the id, which is -1 when neither dynamic nor exposure data is present.
     */
    val logName: String
        get() {
            val currentAddress: AddressDTO? = address
            val suburb: String = currentAddress?.suburb ?: ""

            return "$name $suburb [$id]"
        }
    val tagString: String?
        get() {
            val dynTagString = dynamic?.tagString

            // A non-blank dynamic tag string is used as given; otherwise the text is built from
            // the restaurant's dietary tags.
            return if (!dynTagString.isNullOrBlank()) {
                dynTagString
            } else {
                // Keeps only DIETARY tags with a non-blank name, in their list order.
                val dietaryTags = tags?.filter { it?.type == TagDTO.TagType.DIETARY.type && !it?.name.isNullOrBlank() }
                    ?.map { it?.name }
                val and = MrDApp.getInstance().getString(R.string.and)
                // Joins the names with the R.string.and text between spaces, so tags A and B give
                // "A <and> B"; no tags or no dietary tags give null.
                dietaryTags?.reduceOrNull { acc, s -> acc + " $and " + s }
            }
        }
    val tags: List<TagDTO>?
        get() = semiStatic?.tags ?: exposureRestaurant?.tags
    val commaDelimitedTagString: String?
        get() {
            // Every tag with a non-blank name is included, whatever its type.
            val all = tags?.filter { !it?.name.isNullOrBlank() }?.map { it?.name }
            val comma = MrDApp.getInstance().getString(R.string.comma)
            // Each join appends the comma resource and then a space, so A, B and C give "A<comma>
            // B<comma> C"; an empty list gives null.
            return all?.reduceOrNull { acc, s -> acc + "${comma} $s" }
        }
    val commaDelimitedCuisineTagString: String?
        get() {
            // The literal "CUISINE" has the same value as TagDTO.TagType.CUISINE.type.
            val all = tags?.filter { !it?.name.isNullOrBlank() && it?.type == "CUISINE" }?.map { it?.name }
            val comma = MrDApp.getInstance().getString(R.string.comma)
            return all?.reduceOrNull { acc, s -> acc + "${comma} $s" }
        }

    val isExposure: Boolean
        get() {
            // True only for restaurants that come from exposure data alone, without a dynamic
            // part.
            return dynamic == null && exposureRestaurant != null
        }
    val images: ImagesDTO?
        get() = semiStatic?.images ?: exposureRestaurant?.images
    val logoUrl: String?
        get() = images?.restaurantLogo?.getResolution200()

    val headerUrl: String?
        get() {
            val appContext = MrDApp.getInstance()
            // The width passed is never below 360, so a screen width of 320 requests 360.
            return images?.restaurantHeader?.getDynamicUrl(appContext.screenWidth.coerceAtLeast(360))
        }

    /**
     * Blank parts are skipped, and separators are added only after earlier text, so "12", "Main
     * Rd" and "Greenside" give "12 Main Rd, Greenside", and a suburb alone gives just the suburb.
     */
    val streetSuburbAddress: String
        get() {
            val sb = StringBuilder()

            address?.streetNumber?.let {
                if (!it.isBlank()) sb.append(address?.streetNumber)
            }

            address?.streetName?.let {
                if (!it.isBlank()) {
                    if (sb.isNotEmpty()) sb.append(" ")
                    sb.append(address?.streetName)
                }
            }

            address?.suburb?.let {
                if (!it.isBlank()) {
                    if (sb.isNotEmpty()) sb.append(", ")
                    sb.append(address?.suburb)
                }
            }

            // "-" stands in when no part of the address could be used, including a missing
            // address.
            if (sb.isEmpty()) sb.append("-")

            return sb.toString()
        }

    /**
     * Unlike streetSuburbAddress, only null parts are skipped here; blank strings are appended,
     * and suburb, town and postal code each go on their own line after any earlier text.
     */
    val multiLineAddress: String
        get() {
            val sb = StringBuilder()

            address?.streetNumber?.let { sb.append(address?.streetNumber) }
            address?.streetName?.let {
                if (sb.isNotEmpty()) sb.append(" ")
                sb.append(address?.streetName)
            }
            address?.suburb?.let {
                if (sb.isNotEmpty()) sb.append("\n")
                sb.append(address?.suburb)
            }
            address?.town?.let {
                if (sb.isNotEmpty()) sb.append("\n")
                sb.append(address?.town)
            }
            address?.postalCode?.let {
                if (sb.isNotEmpty()) sb.append("\n")
                sb.append(address?.postalCode)
            }

            if (sb.isEmpty()) sb.append("-")

            return sb.toString()
        }

    /**
     * An empty string when there is no future opening time.
     */
    val nextOpenMessage
        get() = futureOpeningTime?.openNextMessage ?: ""

    val restaurantGroupName: String?
        get() = restaurantGroup?.customerFacingGroupName
    /**
     * -1 when the restaurant has no group or no dynamic part.
     */
    val restaurantGroupId: Int
        get() = restaurantGroup?.id ?: -1
    val deliveryOption: String?
        get() = dynamic?.deliveryOption
    val deliveryFee: Float?
        get() = dynamic?.deliveryFee
    /**
     * Only a collect-only restaurant shows the collect time; delivery, both, unknown and missing
     * options all show deliveryTime.
     */
    val deliveryOrCollectTime: Int
        get() = if (isCollectOnly) collectTime else deliveryTime
    val hasLatLon: Boolean
        get() {
            val lat = address?.geoLocation?.lat
            val lon = address?.geoLocation?.lon
            // Both coordinates must be present; a missing address or geo location gives false.
            return lat != null && lon != null
        }
    val isAvailable: Boolean
        get() = isOpen && isOnline
    /**
     * These checks compare deliveryOption with "delivery", "collect" and "collect_and_delivery";
     * "collect_and_delivery" makes both isDelivery and isCollection true, and any other value or
     * null makes all four false.
     */
    val isDeliveryOnly: Boolean
        get() = "delivery" == deliveryOption
    val isCollectOnly: Boolean
        get() = "collect" == deliveryOption
    val isDelivery: Boolean
        get() = "delivery" == deliveryOption || "collect_and_delivery" == deliveryOption
    val isCollection: Boolean
        get() = "collect" == deliveryOption || "collect_and_delivery" == deliveryOption
    /**
     * False when dynamic is null, as ?: turns the null from the safe call into false.
     */
    val showRetailInsteadOfMenu: Boolean
        get() = dynamic?.supportedUX?.contains("retail") ?: false
    val prepTimeString: String
        get() {
            // Any option that is not a delivery option, unknown ones included, gets the collect
            // label.
            return if (isDelivery) {
                "Delivery: $deliveryTime mins"
            } else {
                "Collect: $collectTime mins"
            }
        }
    val distanceRoundedMetres: Float?
        get() {
            // round to the nearest metre, 10 metres or 100 metres depending on the size
            val dist = distance ?: return null
            // Examples: 7.4 gives 7; 47 gives 4.7, which rounds to 5 and so 50; 1249 gives 12.49,
            // which rounds to 12 and so 1200; 95 gives 9.5, which roundToInt rounds up to 10 and
            // so 100.
            return if (dist < 10f) {
                dist.roundToInt().toFloat()
            } else if (dist < 100f) {
                ((dist / 10).roundToInt() * 10).toFloat()
            } else {
                ((dist / 100).roundToInt() * 100).toFloat()
            }
        }

    // name-based UUID derived from the JSON form of this restaurant
    fun toUUID(): String {
        // nameUUIDFromBytes gives a type 3 UUID from an MD5 hash of the UTF-8 JSON bytes, so equal
        // JSON always gives the same UUID. The JSON holds every field with a backing field,
        // menuItem and promoIndicatorOption included, but not the computed getters.
        return UUID.nameUUIDFromBytes(Gson().toJson(this, RestaurantDTO::class.java).toByteArray()).toString()
    }

    fun isEqual(restaurant: RestaurantDTO?): Boolean {
        // Compares full JSON hashes, so it can differ from data class equals whenever menuItem or
        // promoIndicatorOption differ; a null argument always gives false.
        return this.toUUID() == restaurant?.toUUID()
    }


    /**
     * A body property, so it stays out of data class equals but is part of the JSON that toUUID
     * hashes.
     */
    var promoIndicatorOption: Long = 1L

    /**
     * Carries the frequently changing values: open and online state, distance, fee, times and deal
     * indicators; the outer getters read it first.
     */
    data class DynamicDTO(
        @SerializedName("address")
        val address: AddressDTO,
        @SerializedName("future_opening_time")
        val futureOpeningTime: FutureOpeningTimeDTO,
        @SerializedName("restaurant_group")
        val restaurantGroup: RestaurantGroupDTO?,
        @SerializedName("online")
        val online: Boolean,
        @SerializedName("id")
        val id: Int,
        @SerializedName("menu_id")
        val menuId: Int,
        @SerializedName("statistics")
        val statistics: StatisticsDTO,
        @SerializedName("distance")
        val distance: Float,
        @SerializedName("delivery_fee")
        val deliveryFee: Float,
        @SerializedName("open")
        val open: Boolean,
        @SerializedName("prep_time")
        val prepTime: Int,
        @SerializedName("estimated_delivery_time_for_distance")
        val estimatedDeliveryTimeForDistance: Int?,
        @SerializedName("tag_string")
        val tagString: String,
        @SerializedName("delivery_option")
        val deliveryOption: String,
        @SerializedName("active_premium_rank")
        val activePremiumRank: ActivePremiumRankDTO,
        @SerializedName("indicators")
        val indicators: List<IndicatorDTO>,
        @SerializedName("sort")
        var sort: Int?,
        @SerializedName("vertical")
        val vertical: String?,
        @SerializedName("uclid")
        val uclid: String?,
        @SerializedName("sponsored")
        val sponsored: Boolean,
        @SerializedName("supported_ux")
        val supportedUX: List<String>
    ): Serializable {
        // These repeat the outer class's deliveryOption checks against the same three literal
        // strings.
        val isDeliveryOnly: Boolean
            get() = "delivery" == deliveryOption
        val isCollectOnly: Boolean
            get() = "collect" == deliveryOption
        val isDelivery: Boolean
            get() = "delivery" == deliveryOption || "collect_and_delivery" == deliveryOption
        val isCollection: Boolean
            get() = "collect" == deliveryOption || "collect_and_delivery" == deliveryOption
    }
    /**
     * Carries the rarely changing values: name, description, images, tags and address; the outer
     * getters prefer them over exposure data.
     */
    data class SemiStaticDTO(
        @SerializedName("images")
        val images: ImagesDTO,
        @SerializedName("aliases")
        val aliases: List<String>,
        @SerializedName("restaurant_group")
        val restaurantGroup: RestaurantGroupDTO?,
        @SerializedName("address")
        val address: AddressDTO,
        @SerializedName("main_logo")
        val mainLogo: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("tags")
        val tags: List<TagDTO>,
        @SerializedName("distance")
        val distance: Float,
        @SerializedName("delivery_fee")
        val deliveryFee: Float,
        @SerializedName("classifications")
        val classifications: List<ClassificationDto>,
    ): Serializable
    data class ImagesDTO(
        @SerializedName("restaurant_header")
        val restaurantHeader: ImageDTO,
        @SerializedName("restaurant_logo")
        val restaurantLogo: ImageDTO
    ): Serializable
    data class ClassificationDto(
        @SerializedName("name")
        val name: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("type")
        val type: String
    ): Serializable
    /**
     * Declared List<TagDTO> without nullable elements, though the outer tag getters still handle
     * each element with ?. and null names.
     */
    data class TagDTO(
        @SerializedName("name")
        val name: String?,
        @SerializedName("id")
        val id: Int,
        @SerializedName("type")
        val type: String
    ): Serializable {
        enum class TagType(val type: String) {
            CUISINE("CUISINE"),
            DIETARY("DIETARY")
        }
    }
    /**
     * The outer address string builders read only street number, street name, suburb, town and
     * postal code from this class.
     */
    data class AddressDTO(
        @SerializedName("geo_location")
        val geoLocation: GeoLocationDTO,
        @SerializedName("deliverability_option")
        val deliverabilityOption: DeliverabilityOptionDTO,
        @SerializedName("location_id")
        val locationId: Long,
        @SerializedName("distance")
        val distance: Int,
        @SerializedName("capacity_delay")
        val capacityDelay: Int,
        @SerializedName("town")
        val town: String,
        @SerializedName("street_name")
        val streetName: String,
        @SerializedName("province")
        val province: String,
        @SerializedName("street_number")
        val streetNumber: String,
        @SerializedName("suburb")
        val suburb: String,
        @SerializedName("postal_code")
        val postalCode: String
    ): Serializable
    data class GeoLocationDTO(
        @SerializedName("lon")
        val lon: Float,
        @SerializedName("lat")
        val lat: Float
    ) : Serializable
    data class FutureOpeningTimeDTO(
        @SerializedName("open_next_message")
        val openNextMessage: String,
        @SerializedName("updated")
        val updated: Long
    ) : Serializable
    data class DeliverabilityOptionDTO(
        @SerializedName("delivery_available")
        val deliveryAvailable: Boolean,
        @SerializedName("option")
        val option: String
    ) : Serializable

    data class RestaurantGroupDTO(
        @SerializedName("customer_facing_group_name")
        val customerFacingGroupName: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("id")
        val id: Int,
    ) : Serializable
    data class StatisticsDTO(
        @SerializedName("avg_food_quality_rating")
        val avgFoodQualityRating: Float = 0f,
        @SerializedName("cnt_food_quality_rating")
        val cntFoodQualityRating: Int?,
        @SerializedName("number_of_ratings_str")
        val numberOfRatingsString: String?,
        @SerializedName("rating_star_colour")
        val ratingStarColour: String?
    ) : Serializable
    data class ActivePremiumRankDTO(
        @SerializedName("_uuid")
        val uuid: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("rank")
        val rank: String
    ) : Serializable
    /**
     * The filtering type is a var, so it can be reassigned after parsing.
     */
    data class SelectorDTO(
        @SerializedName("label")
        val label: String,
        @SerializedName("sort")
        val sort: Int,
        @SerializedName("filtering_type")
        var filteringType: String
    ): Serializable {
        enum class Type(val type: String) {
            ALL("ALL"),
            BUY_1_GET_1_FREE("BUY_1_GET_1_FREE"),
            MEAL_DEALS("MEAL_DEALS"),
            FOOD_TOTAL_DISCOUNT("FOOD_TOTAL_DISCOUNT"),
            FREE_DELIVERY("FREE_DELIVERY"),
            OTHER("OTHER")
        }
    }
    /**
     * group is what the outer getters match against the Type values, while type is what the helper
     * checks below compare with the companion constants.
     */
    data class DealDTO(
        @SerializedName("label")
        val label: String,
        @SerializedName("_uuid")
        val uuid: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("restaurant_ids")
        val restaurantIds: List<Int>,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("sort")
        val sort: Int,
        @SerializedName("group")
        var group: String,
        @SerializedName("filtering_type")
        var filteringType: String
    ): Serializable {
        enum class Type(val type: String) {
            MARKETING_LABELS("marketing_labels"),
            PROMO_DELIVERY("promo_delivery"),
            PROMO_FOOD_TOTAL("promo_food_total"),
            MENU_DEAL_DISCOUNT("menu_deal_discount"),
            MENU_DEAL_BUY_1_GET_1_FREE("menu_deal_buy_1_get_1_free")
        }

        enum class StatusType(val status: String) {
            ON_SPECIAL("on_special"),
            NOT_ON_SPECIAL("not_on_special")
        }

        /**
         * True only for a marketing-label deal whose status is exactly "not_on_special".
         */
        val notOnSpecial: Boolean
            get() = group == DealDTO.Type.MARKETING_LABELS.type && status == StatusType.NOT_ON_SPECIAL.status
        
        /**
         * Covers free, discounted and conditional free delivery; discounted delivery is the only
         * one of these the ribbon check leaves out.
         */
        val isDeliveryPromo: Boolean
            get() = FREE_DELIVERY == type || DISCOUNTED_DELIVERY == type || CONDITIONAL_FREE_DELIVERY == type

        val isFreeDelivery: Boolean
            get() = FREE_DELIVERY == type

        val isConditionalFreeDelivery: Boolean
            get() = CONDITIONAL_FREE_DELIVERY == type

        val isDiscountPromo: Boolean
            get() = FOOD_AMOUNT_OFF == type || FOOD_PERCENTAGE_OFF == type
                    || CONDITIONAL_FOOD_AMOUNT_OFF == type || CONDITIONAL_FOOD_PERCENTAGE_OFF == type
        /**
         * The conditional variants of amount off, percentage off and free delivery.
         */
        val isConditionalPromo: Boolean
            get() = CONDITIONAL_FOOD_AMOUNT_OFF == type || CONDITIONAL_FOOD_PERCENTAGE_OFF == type || CONDITIONAL_FREE_DELIVERY == type

        /**
         * Both kinds of food discount, conditional or not, and conditional free delivery; plain
         * FREE_DELIVERY and DISCOUNTED_DELIVERY get no ribbon.
         */
        fun showPromoRibbon(): Boolean {
            return FOOD_PERCENTAGE_OFF == type
                    || FOOD_AMOUNT_OFF == type
                    || CONDITIONAL_FOOD_PERCENTAGE_OFF == type
                    || CONDITIONAL_FOOD_AMOUNT_OFF == type
                    || CONDITIONAL_FREE_DELIVERY == type
        }

        companion object {
            private const val FREE_DELIVERY = "FREE_DELIVERY"
            private const val DISCOUNTED_DELIVERY = "DISCOUNTED_DELIVERY"
            private const val FOOD_PERCENTAGE_OFF = "FOOD_PERCENTAGE_OFF"
            private const val FOOD_AMOUNT_OFF = "FOOD_AMOUNT_OFF"
            private const val CONDITIONAL_FREE_DELIVERY = "CONDITIONAL_FREE_DELIVERY"
            private const val CONDITIONAL_FOOD_PERCENTAGE_OFF = "CONDITIONAL_FOOD_PERCENTAGE_OFF"
            private const val CONDITIONAL_FOOD_AMOUNT_OFF = "CONDITIONAL_FOOD_AMOUNT_OFF"
        }
    }
    data class IndicatorDTO(
        @SerializedName("title")
        val title: String,
        @SerializedName("main_image_url")
        val mainImageURL: String,
        @SerializedName("background_color")
        val backgroundColor: String,
        @SerializedName("main_image")
        val mainImage: ImageDTO
    ): Serializable

    /**
     * Has a maximum count and a used count next to a message and sort.
     */
    data class TalMoreDealDTO(
        @SerializedName("max_count")
        val maxCount: Int,
        @SerializedName("used_count")
        val usedCount: Int,
        @SerializedName("type")
        val type: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("sort")
        val sort: Int
    ): Serializable

    companion object {
        private const val DELIVERY_OPTION_COLLECT_AND_DELIVER: String = "collect_and_delivery"
        private const val DELIVERY_OPTION_COLLECT: String = "collect"
        private const val DELIVERY_OPTION_DELIVER: String = "delivery"
    }
}

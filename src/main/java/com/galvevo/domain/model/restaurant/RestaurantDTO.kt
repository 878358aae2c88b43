/*
 * Builds one restaurant model by merging partial sources: dynamic data, semi-static data, exposure
 * data and a deals component. Every field defaults to null, so a blank instance can be filled step
 * by step. Each with method returns a copy that changes only its own fields, so calls can be
 * chained, e.g. fromSemiStatic(s).withDynamic(d).withDeals(c). Where two steps write the same
 * field, such as id or address, the later call wins. withDeals matches deals by id, so id should
 * be set by an earlier step.
 */
package com.galvevo.domain.model.restaurant

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.deals.DealDTO
import com.galvevo.domain.model.deals.DealGroupTypeEnum
import com.galvevo.domain.model.exposure.ExposureRestaurantDTO
import com.galvevo.domain.model.restaurant_landing.components.deals.DealsComponentDTO
import com.galvevo.domain.model.restaurant_landing.components.restaurants.RestaurantDynamicDTO
import com.galvevo.domain.model.restaurant_landing.components.restaurants.RestaurantSemiStaticDTO
import com.galvevo.domain.model.restaurant_landing.components.restaurants.VerticalEnum

import kotlinx.serialization.Serializable

@Serializable
data class RestaurantDTO(
    val id: Int? = null,
    val groupId: Int? = null,
    val menuId: Int? = null,
    val uclid: String? = null,
    val name: String? = null,
    val description: String? = null,
    val vertical: VerticalEnum? = null,
    val tagString: String? = null,
    val isSponsored: Boolean? = null,
    val isExposure: Boolean? = null,
    val prepTime: Int? = null,
    val distance: Float? = null,
    val estimatedDeliveryTime: Int? = null, // Estimated delivery time based on distance
    val isOpen: Boolean? = null,
    val isOnline: Boolean? = null,
    val deliveryOption: DeliveryOptionEnum? = null,
    val deliveryFee: Float? = null,
    val images: ImagesDTO? = null,
    val logo: ImageDTO? = null,
    val indicators: List<IndicatorDTO>? = null,
    val deals: List<DealDTO>? = null,
    val address: AddressDTO? = null,
    val futureOpeningTime: FutureOpeningTimeDTO? = null,
    val statistics: StatisticsDTO? = null,
    val tags: List<TagDTO?>? = null,
    val premiumRank: ActivePremiumRankDTO? = null,
) {
    /**
     * Gathers the five deal groups, tags each deal with its group, keeps only deals that list this
     * restaurant's id, and stores them ordered by sort.
     */
    fun withDeals(deals: DealsComponentDTO): RestaurantDTO {
        // listOfNotNull drops absent groups, so a component with only promoDelivery yields just
        // those deals. apply sets group on the component's own DealDTO objects, so the caller's
        // component also shows the tags.
        val allDeals: List<DealDTO> = listOfNotNull(
            deals.marketingLabels?.map { it.apply { group = DealGroupTypeEnum.MARKETING_LABELS } },
            deals.promoDelivery?.map { it.apply { group = DealGroupTypeEnum.PROMO_DELIVERY } },
            deals.promoFoodTotals?.map { it.apply { group = DealGroupTypeEnum.PROMO_FOOD_TOTAL } },
            deals.menuDealDiscount?.map { it.apply { group = DealGroupTypeEnum.MENU_DEAL_DISCOUNT } },
            deals.menuDealBuy1Get1Free?.map { it.apply { group = DealGroupTypeEnum.MENU_DEAL_BUY_1_GET_1_FREE } }
        ).flatten()

        // Extract deals that are associated with this restaurant
        val restaurantDeals = allDeals.filter { it.restaurantIds?.contains(id) == true }

        // Deals with a null sort come first. A restaurant with no matching deals gets an empty
        // list, not null.
        return this.copy(deals = restaurantDeals.sortedBy { it.sort })
    }

    /**
     * Overwrites the live fields and replaces nulls with neutral defaults, e.g. a null prepTime
     * becomes 0 and a null vertical becomes VerticalEnum.NONE. Indicators, address,
     * futureOpeningTime, statistics and premiumRank are copied without defaults, so a null there
     * clears an earlier value. Name, description, images, tags and deals are kept.
     */
    fun withDynamic(dynamic: RestaurantDynamicDTO): RestaurantDTO {
        val id = dynamic.id
        val groupId = dynamic.restaurantGroup?.groupId
        val menuId = dynamic.menuId
        val uclid = dynamic.uclid
        val vertical = dynamic.vertical
        val tagString = dynamic.tagString
        val sponsored = dynamic.sponsored
        // Dynamic data always marks the restaurant as not an exposure entry.
        val isExposure = false
        val prepTime = dynamic.prepTime
        val distance = dynamic.distance
        val estimatedDeliveryTime = dynamic.estimatedDeliveryTimeForDistance
        val open = dynamic.open
        val online = dynamic.online
        val deliveryOption = dynamic.deliveryOption
        val deliveryFee = dynamic.deliveryFee
        return copy(
            id = id ?: 0,
            groupId = groupId ?: 0,
            menuId = menuId ?: 0,
            uclid = uclid ?: "",
            vertical = vertical ?: VerticalEnum.NONE,
            tagString = tagString ?: "",
            isSponsored = sponsored ?: false,
            isExposure = isExposure,
            prepTime = prepTime ?: 0,
            distance = distance ?: 0f,
            estimatedDeliveryTime = estimatedDeliveryTime ?: 0,
            isOpen = open ?: false,
            isOnline = online ?: false,
            deliveryOption = deliveryOption ?: DeliveryOptionEnum.NONE,
            deliveryFee = deliveryFee ?: 0f,
            indicators = dynamic.indicators,
            address = dynamic.address,
            futureOpeningTime = dynamic.futureOpeningTime,
            statistics = dynamic.statistics,
            premiumRank = dynamic.activePremiumRank
        )
    }

    /**
     * If exposure is null, all nine fields passed to copy except isExposure become null, and
     * isExposure is still true. groupId, deals and the dynamic fields are kept.
     */
    fun withExposure(exposure: ExposureRestaurantDTO?): RestaurantDTO {
        return this.copy(
            id = exposure?.id,
            menuId = exposure?.menuId,
            name = exposure?.name,
            description = exposure?.description,
            isExposure = true,
            images = exposure?.images,
            address = exposure?.address,
            statistics = exposure?.statistics,
            tags = exposure?.tags,
        )
    }

    /**
     * A null id, name or description becomes 0 or empty text. Images, address and tags are copied
     * as given, and isExposure is reset to false.
     */
    fun withSemiStatic(semiStatic: RestaurantSemiStaticDTO): RestaurantDTO {
        val id = semiStatic.id
        val name = semiStatic.name
        val description = semiStatic.description
        return copy(
            id = id ?: 0,
            name = name ?: "",
            description = description ?: "",
            isExposure = false,
            images = semiStatic.images,
            address = semiStatic.address,
            tags = semiStatic.tags
        )
    }

    companion object {
        /**
         * Starts from an all-null instance, so fields the source does not cover stay null.
         */
        fun fromDynamic(dynamic: RestaurantDynamicDTO): RestaurantDTO {
            return RestaurantDTO().withDynamic(dynamic)
        }

        fun fromSemiStatic(semiStatic: RestaurantSemiStaticDTO): RestaurantDTO {
            return RestaurantDTO().withSemiStatic(semiStatic)
        }
    }
}

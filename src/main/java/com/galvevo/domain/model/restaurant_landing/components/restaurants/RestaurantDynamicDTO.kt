package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant.ActivePremiumRankDTO
import com.galvevo.domain.model.restaurant.DeliveryOptionEnum
import com.galvevo.domain.model.restaurant.FutureOpeningTimeDTO
import com.galvevo.domain.model.restaurant.IndicatorDTO
import com.galvevo.domain.model.restaurant.RestaurantGroupDTO
import com.galvevo.domain.model.restaurant.StatisticsDTO
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each JSON key is set per field by JsonKey, so Kotlin names can change freely, but the key
 * strings must keep matching the payload. Every field, id included, is nullable, so the type
 * guarantees no value; callers must check id, open and online before use rather than assume a
 * default.
 */
data class RestaurantDynamicDTO(
    @field:JsonKey("address")
    val address: AddressDTO?,
    @field:JsonKey("future_opening_time")
    val futureOpeningTime: FutureOpeningTimeDTO?,
    @field:JsonKey("restaurant_group")
    val restaurantGroup: RestaurantGroupDTO?,
    @field:JsonKey("online")
    val online: Boolean?,
    @field:JsonKey("id")
    val id: Int?,
    @field:JsonKey("menu_id")
    val menuId: Int?,
    @field:JsonKey("statistics")
    val statistics: StatisticsDTO?,
    @field:JsonKey("distance")
    val distance: Float?,
    @field:JsonKey("delivery_fee")
    val deliveryFee: Float?,
    @field:JsonKey("open")
    val open: Boolean?,
    @field:JsonKey("prep_time")
    val prepTime: Int?,
    @field:JsonKey("estimated_delivery_time_for_distance")
    val estimatedDeliveryTimeForDistance: Int?,
    @field:JsonKey("tag_string")
    val tagString: String?,
    @field:JsonKey("delivery_option")
    val deliveryOption: DeliveryOptionEnum?,
    @field:JsonKey("active_premium_rank")
    val activePremiumRank: ActivePremiumRankDTO?,
    @field:JsonKey("indicators")
    val indicators: List<IndicatorDTO>?,
    @field:JsonKey("vertical")
    val vertical: VerticalEnum?,
    @field:JsonKey("sponsored")
    val sponsored: Boolean?,
    @field:JsonKey("uclid")
    val uclid: String?
)

/*
 * Maps one restaurant's changing state in a landing-page response, which Gson fills field by field
 * through the SerializedName annotations on the backing fields. Address, group, statistics,
 * premium rank and indicators nest as their own DTOs, and every field is nullable, so consumers
 * must handle any of them being absent.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant.ActivePremiumRankDTO
import com.galvevo.domain.model.restaurant.DeliveryOptionEnum
import com.galvevo.domain.model.restaurant.FutureOpeningTimeDTO
import com.galvevo.domain.model.restaurant.IndicatorDTO
import com.galvevo.domain.model.restaurant.RestaurantGroupDTO
import com.galvevo.domain.model.restaurant.StatisticsDTO
import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a missing key stays null even for id. The enum fields
 * deliveryOption and vertical also come back null when the JSON holds a value Gson cannot match to
 * one of their constants.
 */
data class RestaurantDynamicDTO(
    @field:SerializedName("address")
    val address: AddressDTO?,
    @field:SerializedName("future_opening_time")
    val futureOpeningTime: FutureOpeningTimeDTO?,
    @field:SerializedName("restaurant_group")
    val restaurantGroup: RestaurantGroupDTO?,
    @field:SerializedName("online")
    val online: Boolean?,
    @field:SerializedName("id")
    val id: Int?,
    @field:SerializedName("menu_id")
    val menuId: Int?,
    @field:SerializedName("statistics")
    val statistics: StatisticsDTO?,
    @field:SerializedName("distance")
    val distance: Float?,
    @field:SerializedName("delivery_fee")
    val deliveryFee: Float?,
    @field:SerializedName("open")
    val open: Boolean?,
    @field:SerializedName("prep_time")
    val prepTime: Int?,
    @field:SerializedName("estimated_delivery_time_for_distance")
    val estimatedDeliveryTimeForDistance: Int?,
    @field:SerializedName("tag_string")
    val tagString: String?,
    @field:SerializedName("delivery_option")
    val deliveryOption: DeliveryOptionEnum?,
    @field:SerializedName("active_premium_rank")
    val activePremiumRank: ActivePremiumRankDTO?,
    @field:SerializedName("indicators")
    val indicators: List<IndicatorDTO>?,
    @field:SerializedName("vertical")
    val vertical: VerticalEnum?,
    @field:SerializedName("sponsored")
    val sponsored: Boolean?,
    @field:SerializedName("uclid")
    val uclid: String?
)

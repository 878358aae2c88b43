package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.restaurant.ActivePremiumRankDTO
import com.galvevo.domain.model.restaurant.FutureOpeningTimeDTO
import com.galvevo.domain.model.restaurant.IndicatorDTO
import com.galvevo.domain.model.restaurant.StatisticsDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable, whatever the tile type. restaurantIds and indicators may also contain
 * null entries, so a present list can still hold gaps.
 */
data class TilePayloadDTO(
    @c("title")
    val title: String?,
    @c("restaurant_ids")
    val restaurantIds: List<Int?>?,
    @c("group_id")
    val groupId: Int?,
    @c("id")
    val id: Int?,
    @c("tag_string")
    val tagString: String?,
    @c("online")
    val online: Boolean?,
    @c("open")
    val open: Boolean?,
    @c("future_opening_time")
    val futureOpeningTime: FutureOpeningTimeDTO?,
    @c("images")
    val images: ImagesDTO?,
    @c("active_premium_rank")
    val activePremiumRank: ActivePremiumRankDTO?,
    @c("indicators")
    val indicators: List<IndicatorDTO?>?,
    @c("statistics")
    val statistics: StatisticsDTO?
)

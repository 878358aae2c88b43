/*
 * Carries the data of one tile as Gson reads it from snake_case keys. It mixes per-restaurant
 * fields, such as online, open, opening time, rank and statistics, with list-level fields such as
 * title, restaurant_ids and group_id. Every field is nullable, and so are the entries of
 * restaurantIds and indicators, so a tile may carry only some of them.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.restaurant.ActivePremiumRankDTO
import com.galvevo.domain.model.restaurant.FutureOpeningTimeDTO
import com.galvevo.domain.model.restaurant.IndicatorDTO
import com.galvevo.domain.model.restaurant.StatisticsDTO
import com.google.gson.annotations.SerializedName

data class TilePayloadDTO(
    @SerializedName("title")
    val title: String?,
    @SerializedName("restaurant_ids")
    val restaurantIds: List<Int?>?,
    @SerializedName("group_id")
    val groupId: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("tag_string")
    val tagString: String?,
    @SerializedName("online")
    val online: Boolean?,
    @SerializedName("open")
    val open: Boolean?,
    @SerializedName("future_opening_time")
    val futureOpeningTime: FutureOpeningTimeDTO?,
    @SerializedName("images")
    val images: ImagesDTO?,
    @SerializedName("active_premium_rank")
    val activePremiumRank: ActivePremiumRankDTO?,
    @SerializedName("indicators")
    val indicators: List<IndicatorDTO?>?,
    @SerializedName("statistics")
    val statistics: StatisticsDTO?
)
